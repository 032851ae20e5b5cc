package mobi.zendanix.integrate.game.method;

import mobi.zendanix.integrate.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a payment response into a PayRequestResult. A missing "result" becomes -1 and a missing
 * "order_id" becomes "".
 */
public class PayResultParser implements ResponseParser {
    @Override
    public Object parse(String response) {
        return parsePayResult(response);
    }

    public PayRequestResult parsePayResult(String response){
        PayRequestResult result = new PayRequestResult();
        try {
            JSONObject object = new JSONObject(response);
            result.setResult(object.optInt("result", -1));
            result.setOrderId(object.optString("order_id",""));
        } catch (JSONException e) {
            // Invalid JSON makes the parser return null rather than a half-filled object.
            result = null;
        }

        return result;
    }
}
