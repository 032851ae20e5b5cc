package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.ysdk.api.YSDKApi;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.BaseGameMethod;
import mobi.zendanix.integrate.game.method.GameLoginActivity;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import platform.PlatformServer;

/**
 * Starts the game as a device does, against the platform stand-in: a fresh SDK, the game's
 * Activity created, and each request run in line, its answer handled by {@link #settle()}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected PlatformServer server;
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;
	protected PlatformHelper helper;
	/** Where the platform stand-in prints each request it answers; null for none. */
	protected PrintStream echo;
	/** What reached the listeners that {@link #record()} put in place of the game's. */
	protected final List<String> events = new ArrayList<String>();

	@Before
	public void startGame() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		YSDKApi.logout();
		BaseGameMethod.zoneId = "1";
		BaseGameMethod.isChange = false;
		setStatic(DefaultGameMethod.class, "instance", null);
		setStatic(PlatformHelper.class, "sInstance", new PlatformHelper());
		server = PlatformServer.start();
		server.echo = echo;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		helper = PlatformHelper.getInstance();
		settle();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs what waits on the main thread: request answers and the calls they start. */
	protected void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs of one tag, the stand-ins' calls among them. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** How many logs of that tag hold that text. */
	protected static int count(String tag, String text) {
		int n = 0;
		for (String message : logs(tag)) {
			n += message.contains(text) ? 1 : 0;
		}
		return n;
	}

	/** The calls that reached Lua. */
	protected static List<String> lua() {
		return logs("Cocos2dxLuaJavaBridge");
	}

	/** Takes the next screen started for a result, or fails. */
	protected ShadowActivity.IntentForResult nextStarted() {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		if (started == null) {
			throw new AssertionError("no screen was started");
		}
		return started;
	}

	/** Taps the chooser's button with that word, and hands its result back. */
	protected void choose(String word) {
		Intent request = nextStarted().intent;
		GameLoginActivity chooser = Robolectric.buildActivity(GameLoginActivity.class, request).setup().get();
		ViewGroup content = (ViewGroup) chooser.findViewById(android.R.id.content);
		ViewGroup buttons = (ViewGroup) content.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && word.contentEquals(((Button) child).getText())) {
				child.performClick();
			}
		}
		shadowOf(activity).receiveResult(request, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		settle();
	}

	/** Signs in as the Lua game does, through the chooser's button with that word. */
	protected String login(String word) {
		helper.login();
		settle();
		choose(word);
		return GameMethod.getInstance().getLoginAccount();
	}

	/** Puts listeners that write what reaches them into {@link #events} in place of the game's. */
	protected void record() {
		Recorder recorder = new Recorder();
		GameMethod.getInstance().setGameSDKLoginListener(recorder);
		GameMethod.getInstance().setGameSDKPaymentListener(recorder);
		GameMethod.getInstance().setGameSDKExitListener(recorder);
	}

	private class Recorder implements GameSDKLoginListener, GameSDKPaymentListener, GameSDKExitListener {
		private void add(String event) {
			events.add(event);
		}

		public void onLoginSuccess(UserInfo userInfo) {
			add("loginSuccess " + userInfo.getLoginAccount());
		}

		public void onLoginFailed(int code, String msg) {
			add("loginFailed " + code);
		}

		public void onLoginCancel() {
			add("loginCancel");
		}

		public void onPaySuccess() {
			add("paySuccess");
		}

		public void onPayFailed(int code, String msg) {
			add("payFailed " + code);
		}

		public void onPayCancel() {
			add("payCancel");
		}

		public void onPayFinished(int code, String msg) {
			add("payFinished " + code);
		}

		public void onExit(int code, String msg) {
			add("exit " + code);
		}

		public void onCancel(int code, String msg) {
			add("exitCancel " + code);
		}
	}
}
