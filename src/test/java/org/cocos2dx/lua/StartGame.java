package org.cocos2dx.lua;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The start under Robolectric (mvn test -Dtest=StartGame): the base starts the platform stand-in,
 * points the proxy setting at it and creates AppActivity; this does what the Lua scripts do, and
 * prints each request that the stand-in answered and each call that reached the Lua bridge.
 */
public class StartGame extends GameTestBase {
	private int shown;

	{
		echo = System.out;
	}

	private void step(String name) {
		List<String> calls = lua();
		for (; shown < calls.size(); shown++) {
			System.out.println("Lua <- " + calls.get(shown));
		}
		System.out.println("== " + name);
	}

	@Test
	public void run() throws Exception {
		step("login, choosing QQ");
		login("QQ登录");
		step("pay");
		helper.pay(new JSONObject(PayTest.ORDER));
		settle();
		step("gainGameCoin");
		helper.gainGameCoin(new JSONObject(PayTest.ORDER));
		settle();
		step("onCreateRole and submitUserInfo");
		helper.onCreateRole();
		helper.submitUserInfo(new JSONObject(PayTest.ORDER).put("login_id", "L").put("user_id", "r1"));
		settle();
		step("logout");
		helper.logout();
		settle();
		step("end");
	}
}
