/*
 * Parses a JSON response into a ZhtSpreadEntity from the "zht" object inside "data".
 */
package mobi.zendanix.integrate.game.method;

import android.util.Log;

import mobi.zendanix.integrate.http.ResponseParser;
import mobi.zendanix.integrate.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhtSpreadParser implements ResponseParser {

	@Override
	public Object parse(String response) {
		return parseSpread(response);

	}

	public ZhtSpreadEntity parseSpread(String response) {
		ZhtSpreadEntity spreadEntity = new ZhtSpreadEntity();
		try {
			JSONObject jsonObject = new JSONObject(response);
			DebugLog.info("后台返回智汇推配置参数： " + jsonObject);
			// 解析内容
			JSONObject zht = jsonObject.getJSONObject("data").getJSONObject("zht");
			// A missing "appid" or "click_id" becomes "" instead of failing.
			spreadEntity.setAppId(zht.optString("appid"));
			spreadEntity.setClickId(zht.optString("click_id"));
			Log.e("getDataString", "canalPopularizeResult = " + spreadEntity);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return spreadEntity;
	}

}
