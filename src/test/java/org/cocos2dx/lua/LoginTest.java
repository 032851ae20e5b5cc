/*
 * Exercises the login flow under Robolectric: calls on helper, a PlatformHelper, act as the Lua
 * scripts. The tests check what the test platform server received, the log lines of the stubbed
 * SDKs and Lua bridge, and the recorded login events. A login that needs a choice starts
 * GameLoginActivity for result 3360.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.reflect.Field;

import mobi.zendanix.integrate.game.method.GameLoginActivity;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.game.method.YSDKConstants;
import mobi.zendanix.integrate.game.method.YsdkCallbackAdapter;
import mobi.zendanix.integrate.util.PrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTestBase {

	/**
	 * Init is checked by what the base setup left behind: an auto_login request with game_id 339
	 * and exactly one YSDKApi.onCreate call.
	 */
	@Test
	public void initReadsConfigStartsYsdkAndAsksAutoLogin() {
		assertEquals("http://www.game-platform.example/api/ysdk/login_verify", YSDKConstants.LOGIN_VERIFY);
		assertEquals(339, server.last("auto_login").params.optInt("game_id"));
		assertEquals(1, count("YSDKApi", "onCreate"));
		helper.login();
		ShadowActivity.IntentForResult chooser = nextStarted();
		assertEquals(3360, chooser.requestCode);
		assertEquals(GameLoginActivity.class.getName(), chooser.intent.getComponent().getClassName());
	}

	/**
	 * Reflection makes the singleton a helper whose init has not run yet and fills in its
	 * activity. Its early login() must start nothing until init() runs, and then it must open the
	 * chooser.
	 */
	@Test
	public void loginAskedBeforeInitIsSentOnceInitSucceeds() throws Exception {
		PlatformHelper early = new PlatformHelper();
		setStatic(PlatformHelper.class, "sInstance", early);
		Field field = PlatformHelper.class.getDeclaredField("mActivity");
		field.setAccessible(true);
		field.set(early, activity);
		early.login();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		early.init(activity);
		assertEquals(3360, nextStarted().requestCode);
	}

	/**
	 * QQ (QQ登录) verifies with platform 1. A second login() reuses that sign-in: no chooser, a
	 * second bridge call with the account, and MOBILEAPP_REGISTER still only once.
	 */
	@Test
	public void qqLoginReachesLuaThenRecordSignsInAtOnce() {
		String account = login("QQ登录");
		assertNotNull(account);
		assertEquals("1", server.last("login_verify").params.optString("platform"));
		assertTrue(lua().get(0).startsWith("onLoginCallback("));
		assertTrue(lua().get(0).contains("\"account\":\"" + account + "\""));
		assertEquals(1, count("JediData", account));
		assertEquals(1, count("GDTTracker", "MOBILEAPP_REGISTER"));

		helper.login();
		settle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(2, count("Cocos2dxLuaJavaBridge", account));
		assertEquals(1, count("GDTTracker", "MOBILEAPP_REGISTER"));
	}

	/**
	 * WeChat (微信登录) verifies with platform 2, which is the stub's ordinal of ePlatform.WX.
	 */
	@Test
	public void weChatLoginSignsInOnWeChat() {
		login("微信登录");
		assertEquals("2", server.last("login_verify").params.optString("platform"));
		assertEquals(1, count("Cocos2dxLuaJavaBridge", "onLoginCallback"));
	}

	/**
	 * Both the close choice (关闭) and the back key must cancel, with no login_verify sent.
	 * Robolectric does not run an activity started for result, so the chooser is built from its
	 * intent and its result is handed back by hand.
	 */
	@Test
	public void closeAndBackCancel() {
		record();
		helper.login();
		choose("关闭");
		helper.login();
		Intent request = nextStarted().intent;
		GameLoginActivity chooser = Robolectric.buildActivity(GameLoginActivity.class, request)
				.setup().get();
		chooser.onBackPressed();
		shadowOf(activity).receiveResult(request, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		assertEquals("[loginCancel, loginCancel]", events.toString());
		assertNull(server.last("login_verify"));
	}

	/**
	 * A YSDK refusal (flag 1002) toasts its message, clears auto-login and fails with 1002. A
	 * success flag with UserLoginRet's empty default open_id and tokens fails at verification with
	 * -2. Neither reaches Lua.
	 */
	@Test
	public void ysdkAndVerifyFailuresFailTheLogin() {
		record();
		helper.login();
		YsdkCallbackAdapter adapter = new YsdkCallbackAdapter(GameMethod.getInstance(), activity);
		UserLoginRet refused = new UserLoginRet();
		refused.flag = 1002;
		refused.msg = "QQ refused";
		adapter.OnLoginNotify(refused);
		assertEquals("QQ refused", ShadowToast.getTextOfLatestToast());
		assertFalse(PrefsStore.getInstance(activity).getBoolean("is_auto_login_key", true));

		UserLoginRet unverified = new UserLoginRet();
		unverified.flag = 0;
		unverified.platform = 1;
		adapter.OnLoginNotify(unverified);
		settle();
		assertEquals("[loginFailed 1002, loginFailed -2]", events.toString());
		assertTrue(lua().isEmpty());
	}

	/**
	 * The run has two pauses and two stops, and GDT must count exactly two session ends and two
	 * session starts.
	 */
	@Test
	public void lifecycleReachesYsdkAndGdt() {
		controller.pause().stop().restart().start().resume().newIntent(new Intent()).pause().stop().destroy();
		for (String call : new String[] {"onPause", "onStop", "onRestart", "onResume", "handleIntent", "onDestroy"}) {
			assertTrue(call, count("YSDKApi", call) > 0);
		}
		assertEquals(2, count("GDTTracker", "onSessionEnd"));
		assertEquals(2, count("GDTTracker", "onSessionStart"));
	}

	/**
	 * The stub derives QQ's open_id from the platform name, so "launched" differs and handleIntent
	 * reports another account. The neutral button, not the positive one (本地账号, local account),
	 * takes the launched account, which is verified and signed in again.
	 */
	@Test
	public void wakeUpWithAnotherAccountSwitchesToIt() {
		String local = login("QQ登录");
		controller.newIntent(new Intent().putExtra("openid", "launched").putExtra("platform", 1));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("本地账号", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		settle();
		assertEquals("launched", server.last("login_verify").params.optString("open_id"));
		assertFalse(local.equals(GameMethod.getInstance().getLoginAccount()));
		assertEquals(2, count("Cocos2dxLuaJavaBridge", "onLoginCallback"));
	}

	/**
	 * Keeping the local account calls no switchAccount. Before the second choice, YSDKApi.logout()
	 * clears the stub's record and pending wake-up, so switchUser returns false, and that refusal
	 * is expected to give one switchAccount.
	 */
	@Test
	public void wakeUpChoiceThatYsdkRefusesLogsOut() {
		login("QQ登录");
		controller.newIntent(new Intent().putExtra("openid", "launched").putExtra("platform", 1));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(0, count("Cocos2dxLuaJavaBridge", "switchAccount"));
		controller.newIntent(new Intent().putExtra("openid", "launched").putExtra("platform", 1));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		YSDKApi.logout();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(1, count("Cocos2dxLuaJavaBridge", "switchAccount"));
	}
}
