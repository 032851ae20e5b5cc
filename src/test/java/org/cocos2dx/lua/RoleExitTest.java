/*
 * Exercises role reports, logout, the exit dialog and the activation report under Robolectric
 * through calls on helper and GameMethod. The tests check server requests, the logged JediData and
 * Lua bridge calls, and recorded events.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RoleExitTest extends GameTestBase {

	/**
	 * Submits the same role each time, with only user_ulv changing.
	 */
	private void submit(int level) throws Exception {
		helper.submitUserInfo(new JSONObject("{\"user_ug\":\"100\",\"login_id\":\"L\",\"user_id\":\"r1\","
				+ "\"user_name\":\"n\",\"server_id\":\"7\",\"server_name\":\"s\",\"user_vip\":\"2\","
				+ "\"user_create_ts\":1}").put("user_ulv", level));
		settle();
	}

	/**
	 * The steps are login, role creation, three submits, then a second QQ login after logout with
	 * level 9. JediData must see seven calls in that order, and role_info must carry enterServer
	 * at level 7. Each stub log line is name(args), so cutting at '(' leaves the method name.
	 */
	@Test
	public void roleReportsFollowTheGame() throws Exception {
		String account = login("QQ登录");
		helper.onCreateRole();
		submit(5);
		submit(7);
		submit(7);
		JSONObject report = server.last("role_info").params;
		assertEquals("enterServer", report.getString("role_type"));
		assertEquals("7", report.getString("level"));
		assertEquals(account, report.getString("login_account"));
		helper.logout();
		choose("QQ登录");
		submit(9);
		List<String> calls = new ArrayList<String>();
		for (String call : logs("JediData")) {
			calls.add(call.substring(0, call.indexOf('(')));
		}
		assertEquals("[JediDataPlatformLogin, JediDataCreateRole, JediDataEnterGame, JediDataUpdateLevel, "
				+ "JediDataEnterGame, JediDataPlatformLogin, JediDataEnterGame]", calls.toString());
	}

	/**
	 * Logout must tell Lua switchAccount(), clear the account and the YSDK record, for which the
	 * stub then gives flag -1, and reopen the chooser.
	 */
	@Test
	public void logoutSwitchesAccountAndOpensTheLoginAgain() {
		login("QQ登录");
		helper.logout();
		assertEquals(1, count("Cocos2dxLuaJavaBridge", "switchAccount()"));
		assertNull(GameMethod.getInstance().getLoginAccount());
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		assertTrue(record.flag != 0);
		assertEquals(3360, nextStarted().requestCode);
	}

	private AlertDialog exitDialog() {
		helper.sdkExit();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Exit (退出, the neutral button) gives exit 0 and clears the account. The negative button and
	 * cancel() give exitCancel 1 and 2. The positive button leads to one switchAccount().
	 */
	@Test
	public void exitDialogButtons() {
		login("QQ登录");
		record();
		AlertDialog dialog = exitDialog();
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		settle();
		assertNull(GameMethod.getInstance().getLoginAccount());
		exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		exitDialog().cancel();
		settle();
		assertEquals("[exit 0, exitCancel 1, exitCancel 2]", events.toString());
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(1, count("Cocos2dxLuaJavaBridge", "switchAccount()"));
	}

	/**
	 * The stub issues a random pay token per login, so a match shows that ysdkActive read the
	 * current record.
	 */
	@Test
	public void activationReportCarriesTheLoginRecord() throws Exception {
		login("QQ登录");
		GameMethod.getInstance().ysdkActive(activity);
		settle();
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		JSONObject active = server.last("active").params;
		assertEquals(record.open_id, active.getString("open_id"));
		assertEquals(record.getPayToken(), active.getString("pay_token"));
	}
}
