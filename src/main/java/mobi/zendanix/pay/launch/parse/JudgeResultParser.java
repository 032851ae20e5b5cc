/*
 * Turns response JSON into a JudgeResult whose mode defaults to 1 when absent. Null input or
 * malformed JSON yields null, which ModeRequester treats as a failure.
 */
package mobi.zendanix.pay.launch.parse;

import mobi.zendanix.integrate.http.ResponseParser;
import mobi.zendanix.pay.launch.model.JudgeResult;

import org.json.JSONObject;

/**
 * 判断结果解析器
 * 
 */
public class JudgeResultParser implements ResponseParser {

	@Override
	public Object parse(String jsonData) {
		return parseJudgeResult(jsonData);
	}

	public JudgeResult parseJudgeResult(String jsonData) {

		if (jsonData == null) {
			return null;
		}

		JudgeResult result = null;
		try {
			result = new JudgeResult();
			JSONObject jObj = new JSONObject(jsonData);

			int mode = jObj.optInt("mode", 1);

			result.setMode(mode);
			
			// Pay ways and navi_url are read only for non-1 modes; missing fields become "", not
			// null.
			if(mode != 1)
			{
				result.setPayWays(jObj.optString("payways", ""));
				result.setPayUrl(jObj.optString("navi_url", ""));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
