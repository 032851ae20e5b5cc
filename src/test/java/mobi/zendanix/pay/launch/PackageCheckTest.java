/*
 * Robolectric tests of the package check. They cover the mode the server returns, how it is saved
 * encrypted under "check_package" for a known user and reused for unknown ones, and the zone and
 * change flags that a later pay uses. They also test the three response parsers.
 */
package mobi.zendanix.pay.launch;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import mobi.zendanix.integrate.crypto.DefaultCrypto;
import mobi.zendanix.integrate.game.method.BaseGameMethod;
import mobi.zendanix.integrate.util.FileStorage;
import mobi.zendanix.integrate.util.HashUtil;
import mobi.zendanix.pay.launch.model.*;
import mobi.zendanix.pay.launch.parse.*;
import org.cocos2dx.lua.GameTestBase;
import org.json.JSONObject;
import org.junit.Test;
import platform.PlatformServer;

public class PackageCheckTest extends GameTestBase {
	private final List<JudgeResult> got = new ArrayList<JudgeResult>();

	/**
	 * Runs one check and returns the mode plus 10 for each extra callback. One result with mode 3
	 * gives 3, while a second result would make it 13.
	 */
	private int check(String account) {
		PackageChecker.requestPackageCheck(activity, "339", "3391", account, "lbl", got::add);
		settle();
		return got.remove(0).getMode() + 10 * got.size();
	}

	@Test
	public void knownUserSavesModeAndZoneReachesRecharge() throws Exception {
		server.payMode = 3;
		server.zoneId = "77";
		server.isChange = true;
		String account = login("QQ登录");
		assertEquals(3, check(account));
		// The request carries the account, channel label and game id. Its key header equals the
		// hash of package name + 339 + 3391, the value KeyGenerator builds.
		PlatformServer.Request r = server.last("/api/ysdk/check_package");
		assertEquals(account, r.params.getString("login_account"));
		assertEquals("lbl", r.params.getString("channel_label"));
		assertEquals(339, r.params.getInt("game_id"));
		assertEquals(HashUtil.hash(activity.getPackageName() + 339 + 3391), r.key);
		// The saved text is not plain "3", but it decrypts with PackageChecker.KEY back to "3".
		String saved = FileStorage.read(activity, "check_package");
		assertNotEquals("3", saved);
		assertEquals("3", new DefaultCrypto().decrypt(PackageChecker.KEY, saved));
		// The check's zoneId 77 and isChange land in BaseGameMethod's statics. The later pay of
		// order_money 6 then logs a recharge call beginning 77, 60, true.
		assertEquals("77", BaseGameMethod.zoneId);
		assertTrue(BaseGameMethod.isChange);
		server.payMode = 1;
		helper.pay(new JSONObject("{\"server_id\":\"7\",\"order_id\":\"cp1\",\"order_money\":6,\"user_name\":\"n\","
				+ "\"user_ulv\":5,\"server_name\":\"s\",\"user_vip\":\"2\",\"user_ug\":\"100\",\"user_create_ts\":1700000000}"));
		settle();
		assertEquals(1, count("YSDKApi", "recharge(77, 60, true,"));
	}

	@Test
	public void unknownUserTakesSavedModeAndFailureGivesDefault() {
		// For an unknown user, the server's mode 3 is returned and nothing is saved. After
		// saveMode(5), the saved 5 wins. Unreadable saved text falls back to the server's 3, and
		// with the server stopped the result is 1.
		server.payMode = 3;
		assertEquals(3, check("nobody"));
		assertEquals("", FileStorage.read(activity, "check_package"));
		PackageChecker.saveMode(activity, 5);
		assertEquals(5, check("nobody"));
		FileStorage.write(activity, "junk", "check_package");
		assertEquals(3, check("nobody"));
		server.stop();
		assertEquals(1, check("nobody"));
	}

	@Test
	public void parsers() {
		ApiResponseParser api = new ApiResponseParser();
		// Missing fields give code -1 with an empty message and empty data. Non-JSON or null input
		// gives null.
		ApiResponse a = api.parseApiResponse("{\"code\":0,\"message\":\"m\",\"data\":\"d\"}");
		assertEquals("0 m d", a.getCode() + " " + a.getMessage() + " " + a.getData());
		a = api.parseApiResponse("{}");
		assertEquals("-1  ", a.getCode() + " " + a.getMessage() + " " + a.getData());
		assertNull(api.parse("x"));
		assertNull(api.parse(null));

		JudgeResultParser judge = new JudgeResultParser();
		// navi_url becomes the pay URL, and a non-numeric mode gives 1.
		JudgeResult j = judge.parseJudgeResult("{\"mode\":2,\"payways\":\"w\",\"navi_url\":\"u\"}");
		assertEquals("2 w u", j.getMode() + " " + j.getPayWays() + " " + j.getPayUrl());
		j = judge.parseJudgeResult("{\"mode\":\"x\",\"payways\":\"w\"}");
		assertEquals("1 null", j.getMode() + " " + j.getPayWays());
		assertNull(judge.parse("{"));
		assertNull(judge.parse(null));

		JudgeResultExtendedParser ext = new JudgeResultExtendedParser();
		// The extended parser also writes zoneId and isChange into BaseGameMethod's statics. An
		// empty object gives mode 1, user_null 0, zone "1" and false.
		j = ext.parseJudgeResultExtended("{\"mode\":2,\"user_null\":1,\"zoneId\":\"9\",\"isChange\":true,\"navi_url\":\"u\"}");
		assertEquals("2 1 9 true u", j.getMode() + " " + j.getUserNull() + " " + j.getZoneId() + " " + j.isChange()
				+ " " + j.getPayUrl());
		assertEquals("9", BaseGameMethod.zoneId);
		j = ext.parseJudgeResultExtended("{}");
		assertEquals("1 0 1 false null", j.getMode() + " " + j.getUserNull() + " " + j.getZoneId() + " "
				+ j.isChange() + " " + j.getPayUrl());
		assertEquals("1 false", BaseGameMethod.zoneId + " " + BaseGameMethod.isChange);
		assertNull(ext.parse("["));
		assertNull(ext.parse(null));
	}
}
