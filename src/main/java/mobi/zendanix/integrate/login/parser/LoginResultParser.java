/*
 * Reads the auto-login reply into a LoginResponse, checking the code before it reads mode.
 */
package mobi.zendanix.integrate.login.parser;

import mobi.zendanix.integrate.http.ResponseParser;
import mobi.zendanix.integrate.login.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** {"code":0,"mode":N} gives a LoginResponse (mode 1 when missing); anything else null. */
public class LoginResultParser implements ResponseParser {

	@Override
	public Object parse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// A missing code counts as -1, so such a reply is refused like any failure.
			if (object.optInt("code", -1) != 0) {
				return null;
			}
			LoginResponse result = new LoginResponse();
			// For {"code":0,"mode":0} this gives mode 0, which allows auto login.
			result.setMode(object.optInt("mode", 1));
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
}
