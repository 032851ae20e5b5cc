/*
 * Adds only a constructor, inheriting BaseLoginGameMethod's login behaviour unchanged.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class LoginGameMethod extends BaseLoginGameMethod {

	protected LoginGameMethod(Context context) {
		super(context);
	}
}
