/*
 * Parses the JSON text of a login verification reply. The code is checked first, so a failed reply
 * never yields a half-filled result.
 */
package mobi.zendanix.integrate.entity.parser;

import mobi.zendanix.integrate.entity.LoginResult;
import mobi.zendanix.integrate.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/** A login verification answer with code 0 gives a LoginResult; anything else null. */
public class LoginResultParser implements ResponseParser {

	@Override
	public Object parse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			if (object.optInt("code", -1) != 0) {
				return null;
			}
			LoginResult result = new LoginResult();
			// Missing fields become empty strings and a missing register_flag becomes 0, so a
			// code-0 reply with no fields still gives a LoginResult.
			result.setLoginAccount(object.optString("login_account", ""));
			result.setSessionId(object.optString("session_id", ""));
			result.setDeviceId(object.optString("device_id", ""));
			result.setRegisterFlag(object.optInt("register_flag", 0));
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
}
