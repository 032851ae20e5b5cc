/*
 * Robolectric tests of saved-account sign-in. A first login saves the account list and device code
 * under "game_transfer_auto_login". Later logins send these to select_user, then either open the
 * H5 web login (request 911) or fall back to the chooser (request 3360). The tests also check how
 * accounts merge and how H5 result codes reach the listeners.
 */
package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import mobi.zendanix.integrate.entity.LoginResult;
import mobi.zendanix.integrate.ui.web.WebActivity;
import mobi.zendanix.integrate.util.FileStorage;
import mobi.zendanix.integrate.util.PrefsStore;

import org.cocos2dx.lua.GameTestBase;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AutoLoginTest extends GameTestBase {
	private static final String SAVED = "game_transfer_auto_login";

	@Test
	public void savedAccountSignsInThroughTheH5Login() throws Exception {
		String account = login("QQ登录");
		JSONObject saved = new JSONObject(PrefsStore.getInstance(activity).getString(SAVED, ""));
		assertEquals(account, saved.getString("login_account"));
		// The server's auto-login mode is set before prepareLogin, so the mode it fetches is the
		// one this test needs.
		server.autoLoginMode = 0;
		GameMethod.getInstance().prepareLogin(activity);
		settle();
		helper.login();
		settle();
		JSONObject select = server.last("select_user").params;
		assertEquals(account, select.getString("user_name"));
		assertEquals(saved.getString("device_code"), select.getString("device_code"));

		// A saved account leads to the web screen, not the chooser: request 911 with the H5 login
		// url.
		ShadowActivity.IntentForResult started = nextStarted();
		assertEquals(911, started.requestCode);
		assertEquals(AutoLoginGameMethod.OPEN_H5_LOGIN, started.intent.getStringExtra("url"));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		// Reads the page the WebView loaded and pulls the five arguments out of its onResult(...)
		// call, so the test replays what the page sends.
		String html = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8")
				.useDelimiter("\\A").next();
		JSONArray args = new JSONArray("[" + html.replaceAll("(?s).*onResult\\((.*)\\);.*", "$1") + "]");
		Object bridge = shadowOf(page).getJavascriptInterface("zendanix");
		// The bridge is an anonymous class, so its method is found by reflection and made
		// accessible before it is invoked.
		Method onResult = bridge.getClass().getMethod("onResult", int.class, int.class, String.class,
				String.class, String.class);
		onResult.setAccessible(true);
		onResult.invoke(bridge, args.getInt(0), args.getInt(1), args.getString(2), args.getString(3),
				args.getString(4));
		settle();
		// Hands WebActivity's result code and intent back to the game activity, which routes them
		// through onActivityResult.
		shadowOf(activity).receiveResult(started.intent, shadowOf(web).getResultCode(),
				shadowOf(web).getResultIntent());
		// Counts every Lua call in this test that carries the account, the first chooser sign-in
		// included.
		assertEquals(2, count("Cocos2dxLuaJavaBridge", "\"account\":\"" + account + "\""));
	}

	@Test
	public void noUsableSavedAccountFallsBackToTheChooser() {
		server.autoLoginMode = 0;
		GameMethod.getInstance().prepareLogin(activity);
		settle();
		helper.login();
		settle();
		// With nothing saved, login opens the chooser (request 3360).
		assertEquals(3360, nextStarted().requestCode);
		// An account saved by hand, never signed in here, is still sent to select_user, yet login
		// again ends at the chooser.
		PrefsStore.getInstance(activity).putString(SAVED, "{\"login_account\":\"zx9\",\"device_code\":\"d\"}");
		helper.login();
		settle();
		assertEquals("zx9", server.last("select_user").params.optString("user_name"));
		assertEquals(3360, nextStarted().requestCode);
	}

	@Test
	public void accountsMergeOnceAndTheFileIsReadBack() throws Exception {
		GameMethod method = GameMethod.getInstance();
		// Accounts join in first-seen order with commas, and a repeat is not added. The saved
		// device code ends as d2, the last non-empty one.
		method.onSdkLoginSuccess(result("a", "d1"));
		method.onSdkLoginSuccess(result("b", ""));
		method.onSdkLoginSuccess(result("a", "d2"));
		JSONObject saved = new JSONObject(PrefsStore.getInstance(activity).getString(SAVED, ""));
		assertEquals("a,b", saved.getString("login_account"));
		assertEquals("d2", saved.getString("device_code"));

		// The preference is emptied, yet the next save still holds a, b and d2, so the list comes
		// back from the file copy. The last assert checks that the file and the preference hold
		// the same JSON.
		PrefsStore.getInstance(activity).putString(SAVED, "");
		method.onSdkLoginSuccess(result("c", ""));
		saved = new JSONObject(PrefsStore.getInstance(activity).getString(SAVED, ""));
		assertEquals("a,b,c", saved.getString("login_account"));
		assertEquals("d2", saved.getString("device_code"));
		assertEquals(saved.toString(), FileStorage.read(activity, SAVED));
	}

	private static LoginResult result(String account, String deviceId) {
		LoginResult result = new LoginResult();
		result.setLoginAccount(account);
		result.setDeviceId(deviceId);
		return result;
	}

	@Test
	public void h5ResultCodes() {
		// Swaps in the test listeners, so events lists what each result code produced.
		record();
		GameMethod method = GameMethod.getInstance();
		// Code -1 reports a failure carrying error_code (7 here), code 1 a cancel, and code 2
		// reopens the login chooser.
		method.onActivityResult(activity, 911, 511, new Intent().putExtra("code", -1).putExtra("error_code", 7));
		method.onActivityResult(activity, 911, 511, new Intent().putExtra("code", 1));
		assertEquals("[loginFailed 7, loginCancel]", events.toString());
		method.onActivityResult(activity, 911, 511, new Intent().putExtra("code", 2));
		ShadowActivity.IntentForResult chooser = nextStarted();
		assertEquals(3360, chooser.requestCode);
		assertTrue(chooser.intent.getComponent().getClassName().endsWith("GameLoginActivity"));
	}
}
