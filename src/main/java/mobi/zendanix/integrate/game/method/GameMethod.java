package mobi.zendanix.integrate.game.method;

import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * The SDK's one method object, with the pay and the login layers, that the game calls.
 */
public class GameMethod extends DefaultLoginGameMethod {
	/** The orientation of the SDK's own screens, as an ActivityInfo.SCREEN_ORIENTATION_ value. */
	public static int screenOrient = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

	protected GameMethod(Context context) {
		super(context);
	}

	/** The one instance; its context comes with applicationInit. */
	public static synchronized GameMethod getInstance() {
		if (!(instance instanceof GameMethod)) {
			new GameMethod(null);
		}
		return (GameMethod) instance;
	}

	public static void setScreentOrient(int orient) {
		screenOrient = orient;
	}
}
