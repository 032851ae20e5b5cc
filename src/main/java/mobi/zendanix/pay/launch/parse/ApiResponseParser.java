/*
 * Parses response JSON into an ApiResponse with code (default -1), message and data (both default
 * ""). Null input or text that is not a JSON object yields null.
 */
package mobi.zendanix.pay.launch.parse;

import mobi.zendanix.integrate.http.ResponseParser;
import mobi.zendanix.pay.launch.model.ApiResponse;

import org.json.JSONObject;

/**
 * 响应解析器
 * 
 */
public class ApiResponseParser implements ResponseParser {

	@Override
	public Object parse(String jsonData) {
		return parseApiResponse(jsonData);
	}

	public ApiResponse parseApiResponse(String jsonData) {

		if (jsonData == null) {
			return null;
		}

		ApiResponse result = null;
		try {
			result = new ApiResponse();
			JSONObject jObj = new JSONObject(jsonData);

			int code = jObj.optInt("code", -1);

			result.setCode(code);
			result.setMessage(jObj.optString("message", ""));
			// optString also converts a nested object or array to its JSON text, so data can carry
			// structured content as a string.
			result.setData(jObj.optString("data", ""));

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
