package mobi.zendanix.integrate.login.parser;

import mobi.zendanix.integrate.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/** {"code":0,"data":"..."} gives the data text; another code, empty data or bad JSON null. */
public class SelectUserParser implements ResponseParser {

	@Override
	public Object parse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			if (object.optInt("code", -1) != 0 || object.isNull("data")) {
				return null;
			}
			String data = object.optString("data", "");
			return data.length() == 0 ? null : data;
		} catch (JSONException e) {
			return null;
		}
	}
}
