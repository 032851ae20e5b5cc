/*
 * Parses a JSON response into a ZhtConfigEntity from its top-level "ret" and "msg".
 */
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
		ZhtConfigEntity configEntity = new ZhtConfigEntity();
		try {
			JSONObject jsonObject = new JSONObject(response);
			DebugLog.info("后台返回智汇推配置参数： " + jsonObject);
			// 解析内容
			configEntity.setRet(jsonObject.optInt("ret"));
			configEntity.setMsg(jsonObject.optString("msg"));
			Log.e("getDataString", "canalPopularizeResult = " + configEntity);

		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null on invalid JSON, so callers must handle a null entity.
			return null;

		}
		return configEntity;
	}

}
