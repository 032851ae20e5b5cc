/*
 * Exercises payment under Robolectric: helper.pay takes an order JSON and a check_package request
 * goes to the test platform server. The order is then billed through YSDKApi.recharge, whose next
 * answer a test can preset, or, in pay mode 2, through a cashier activity started for result 910.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.net.ServerSocket;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.util.PrefsStore;
import mobi.zendanix.pay.launch.ModeRequester;
import mobi.zendanix.pay.launch.PackageCheckCallback;
import mobi.zendanix.pay.launch.model.JudgeResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

public class PayTest extends GameTestBase {
	static final String ORDER = "{\"server_id\":\"7\",\"order_id\":\"cp1\",\"order_money\":6,\"user_name\":\"n\","
			+ "\"user_ulv\":5,\"server_name\":\"s\",\"user_vip\":\"2\",\"user_ug\":\"100\",\"user_create_ts\":1}";

	/**
	 * Presets the answer of the next recharge only; without a preset the stub answers ret 0,
	 * payState 1.
	 */
	private void pay(int ret, int payState, int flag) throws Exception {
		PayRet answer = new PayRet();
		answer.ret = ret;
		answer.payState = payState;
		answer.flag = flag;
		YSDKApi.answerNextRecharge(answer);
		helper.pay(new JSONObject(ORDER));
		settle();
	}

	/**
	 * Money 6 is billed as 60 in zone 1, not the order's server_id 7, and game_coin reports 60
	 * coins for the account.
	 */
	@Test
	public void paidOrderReachesLuaAndIsReported() throws Exception {
		String account = login("QQ登录");
		pay(0, 0, 0);
		assertEquals(1, count("Cocos2dxLuaJavaBridge", "PlatformOnPayEnd(success)"));
		PlatformServer.Request check = server.last("/csdk/check_package");
		assertFalse(check.key.isEmpty());
		assertEquals(account, check.params.getString("login_account"));
		assertEquals(1, count("YSDKApi", "recharge(1, 60, false"));
		JSONObject result = server.last("pay_order").params;
		assertEquals(2, result.getInt("input_type"));
		assertEquals(0, result.getInt("payState"));
		assertFalse(result.getString("order_id").isEmpty());
		JSONObject coin = server.last("game_coin").params;
		assertEquals(60, coin.getInt("coin_number"));
		assertEquals(account, coin.getString("login_account"));
	}

	@Test
	public void rechargeAnswersGiveTheirOutcome() throws Exception {
		login("QQ登录");
		record();
		helper.pay(new JSONObject(ORDER));
		settle();
		// Seven recharges give seven events in order. The unanswered first one gets payState 1 and
		// cancels; payState -1 and 2 fail with the state; flag 4001 cancels; flags 4002, 9 and
		// 3100 fail with the flag. Auto-login ends cleared and the latest toast asks to log in
		// again (重新登录).
		int[][] answers = {{0, -1, 0}, {0, 2, 0}, {1, 0, 4001}, {1, 0, 4002}, {1, 0, 9}, {1, 0, 3100}};
		for (int[] answer : answers) {
			pay(answer[0], answer[1], answer[2]);
		}
		assertEquals("[payCancel, payFailed -1, payFailed 2, payCancel, payFailed 4002, payFailed 9, payFailed 3100]",
				events.toString());
		assertFalse(PrefsStore.getInstance(activity).getBoolean("is_auto_login_key", true));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("重新登录"));
	}

	/**
	 * With no login the order fails with 2. Then http.proxyPort points at a port that was free and
	 * is closed again, so nothing listens and the order fails with -1.
	 */
	@Test
	public void orderThatGetsNoIdOrNoAnswerFails() throws Exception {
		record();
		pay(0, 0, 0);
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		pay(0, 0, 0);
		assertEquals("[payFailed 2, payFailed -1]", events.toString());
	}

	@Test
	public void orderLackingAFieldIsDropped() throws Exception {
		helper.pay(new JSONObject("{\"server_id\":\"7\"}"));
		settle();
		assertNull(server.last("check_package"));
	}

	/**
	 * A request to api/none is expected to fail and give mode 1. The one-slot array lets the
	 * callback hand its result out.
	 */
	@Test
	public void modeRequestFailureGivesMode1() {
		final JudgeResult[] result = new JudgeResult[1];
		ModeRequester.requestModeConfig(activity, "http://www.game-platform.example/api/none", 339, 3391, "", "",
				"1.0.0", new PackageCheckCallback() {
					@Override
					public void onResult(JudgeResult judgeResult) {
						result[0] = judgeResult;
					}
				});
		settle();
		assertEquals(1, result[0].getMode());
	}

	@Test
	public void otherModeOpensTheCashierAndDispatchesItsResult() throws Exception {
		String account = login("QQ登录");
		server.payMode = 2;
		record();
		helper.pay(new JSONObject(ORDER));
		settle();
		ShadowActivity.IntentForResult cashier = nextStarted();
		assertEquals(910, cashier.requestCode);
		assertEquals("http://pay.game-platform.example/cashier", cashier.intent.getStringExtra("url"));
		assertTrue(cashier.intent.getStringExtra("data").contains("&payway=alipay%2Cwxpay&"));
		assertEquals("csdk_golden", server.last("report").params.getString("pay_type"));
		assertEquals(account, server.last("report").params.getString("login_account"));
		// The code extras 0, 1, -1 and 5 map to success, cancel, failure -1 and finished 3.
		for (int code : new int[] {0, 1, -1, 5}) {
			GameMethod.getInstance().onActivityResult(activity, 910, 512, new Intent().putExtra("code", code));
		}
		assertEquals("[paySuccess, payCancel, payFailed -1, payFinished 3]", events.toString());
	}
}
