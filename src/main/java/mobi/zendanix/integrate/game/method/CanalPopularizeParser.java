/*
 * Parses the ad-tracking config reply into a CanalPopularizeResult. It gives null for a code other
 * than 0 or for bad JSON.
 */
package mobi.zendanix.integrate.game.method;

import mobi.zendanix.integrate.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CanalPopularizeParser implements ResponseParser {

	@Override
	public Object parse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			if (object.optInt("code", -1) != 0) {
				return null;
			}
			// getJSONObject and getString throw when a key is missing, so a reply lacking any of
			// the four values yields null, never a partial result.
			JSONObject data = object.getJSONObject("data");
			CanalPopularizeResult result = new CanalPopularizeResult();
			result.setAppId(data.getString("appid"));
			result.setAdvertiserId(data.getString("advertiser_id"));
			result.setSignKey(data.getString("sign_key"));
			result.setEncryptKey(data.getString("encrypt_key"));
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
}
