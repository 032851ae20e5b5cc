/*
 * Adds nothing to AutoLoginGameMethod, so it uses that auto-login flow unchanged.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class DefaultLoginGameMethod extends AutoLoginGameMethod {

	protected DefaultLoginGameMethod(Context context) {
		super(context);
	}

}
