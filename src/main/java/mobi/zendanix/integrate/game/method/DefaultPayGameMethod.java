/*
 * Adds nothing to PayGameMethod, so it uses that payment flow unchanged.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class DefaultPayGameMethod extends PayGameMethod {

    protected DefaultPayGameMethod(Context context) {
        super(context);
    }
}
