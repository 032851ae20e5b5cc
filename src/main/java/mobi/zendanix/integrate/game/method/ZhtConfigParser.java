package mobi.zendanix.integrate.game.method;

import android.util.Log;

import mobi.zendanix.integrate.http.ResponseParser;
import mobi.zendanix.integrate.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhtConfigParser implements ResponseParser {

	@Override
	public Object parse(String response) {
		return parseZhtConfig(response);

	}

	public ZhtConfigEntity parseZhtConfig(String response) {
		ZhtConfigEntity zhtCfigEntity = new ZhtConfigEntity();
		try {
			JSONObject jsonObject = new JSONObject(response);
			DebugLog.info("后台返回智汇推配置参数： " + jsonObject);
			// 解析内容
			zhtCfigEntity.setRet(jsonObject.optInt("ret"));
			zhtCfigEntity.setMsg(jsonObject.optString("msg"));
			Log.e("getDataString", "canalPopularizeResult = " + zhtCfigEntity);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;

		}
		return zhtCfigEntity;
	}

}
