/*
 * Parses the package-check response like JudgeResultParser, and also reads user_null (default 0)
 * plus zoneId and isChange. The last two are written to static fields on BaseGameMethod as well as
 * onto the result. Null or malformed input yields null.
 */
package mobi.zendanix.pay.launch.parse;

import mobi.zendanix.integrate.game.method.BaseGameMethod;
import mobi.zendanix.integrate.http.ResponseParser;
import mobi.zendanix.pay.launch.model.JudgeResult;

import org.json.JSONObject;

/**
 * 判断结果解析器
 * 
 */
public class JudgeResultExtendedParser implements ResponseParser {

	@Override
	public Object parse(String jsonData) {
		return parseJudgeResultExtended(jsonData);
	}

	public JudgeResult parseJudgeResultExtended(String jsonData) {

		if (jsonData == null) {
			return null;
		}

		JudgeResult result = null;
		try {
			result = new JudgeResult();
			JSONObject jObj = new JSONObject(jsonData);

			int mode = jObj.optInt("mode", 1);
			int userNull = jObj.optInt("user_null", 0);
			
			result.setMode(mode);
			
			result.setUserNull(userNull);
			
			// With mode 1, the payways and navi_url fields are ignored even when present, leaving
			// both null.
			if(mode != 1)
			{
				result.setPayWays(jObj.optString("payways", ""));
				result.setPayUrl(jObj.optString("navi_url", ""));
			}
			try
			{
				// This updates shared static state on every parse, and a response without these
				// keys resets it to "1" and false.
				BaseGameMethod.zoneId = jObj.optString("zoneId", "1");
				BaseGameMethod.isChange = jObj.optBoolean("isChange", false);
				
				result.setZoneId(BaseGameMethod.zoneId);
				result.setChange(BaseGameMethod.isChange);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
