/*
 * Robolectric tests of four areas: the tracking flow, the response parsers, the installed-package
 * check and the daily reminder. The alarm is scheduled on stop, runs PollingService, and is
 * cancelled on resume.
 */
package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Scanner;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameTestBase;
import org.cocos2dx.lua.PollingService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

public class TrackingTest extends GameTestBase {

	@Test
	public void trackingFetchesParamsAndReportsConversion() throws Exception {
		// READ_PHONE_STATE is granted so the device identifiers can be read. The zhtStatEnabled
		// static is reset in finally so other tests run with tracking off.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		BaseGameMethod.zhtStatEnabled = true;
		try {
			// A fresh AppActivity runs the startup path. With tracking on, this requests
			// /api/sdk/tj_params for game 339 and leaves state_zht at "0".
			Robolectric.buildActivity(AppActivity.class).setup();
			settle();
		} finally {
			BaseGameMethod.zhtStatEnabled = false;
		}
		assertEquals("339", server.last("/api/sdk/tj_params").params.getString("game_id"));
		assertEquals("0", StateStore.get(activity, "state_zht"));

		// The same params are fetched directly and parsed, so reportConversion can be driven
		// outside the startup path.
		String body = new Scanner(new URL("http://www.game-sdk.example/api/sdk/tj_params?game_id=339").openStream())
				.useDelimiter("\\A").next();
		CanalPopularizeResult params = (CanalPopularizeResult) new CanalPopularizeParser().parse(body);
		ZhtSpreadEntity spread = new ZhtSpreadEntity();
		spread.setClickId("click1");
		// The conversion posts to a /conv path containing the params' app id and moves state_zht
		// from "0" to "1".
		GameMethod.getInstance().reportConversion(activity, 0, params, spread);
		settle();
		assertTrue(server.last("/conv").path.contains(params.getAppId()));
		assertEquals("1", StateStore.get(activity, "state_zht"));
		// For ten click ids, the test undoes the v parameter of the DSP URL. It URL-decodes,
		// Base64-decodes, then XORs with the encrypt key. The resulting text must start with
		// click_id=clickN&.
		for (int i = 0; i < 10; i++) {
			spread.setClickId("click" + i);
			String v = GameMethod.getInstance().getDSPUrl(0, params, spread).replaceAll(".*[?&]v=([^&]*).*", "$1");
			byte[] data = Base64.getDecoder().decode(URLDecoder.decode(v, "UTF-8"));
			String text = new String(BaseGameMethod.xorWithKey(data, params.getEncryptKey().getBytes("UTF-8")), "UTF-8");
			assertTrue(text, text.startsWith("click_id=click" + i + "&"));
		}
	}

	@Test
	public void parsersAndTencentPayCheck() {
		// A missing result gives -1 and a missing order_id an empty string. Text that is not JSON
		// parses to null.
		PayRequestResult p = new PayResultParser().parsePayResult("{\"result\":0,\"order_id\":\"9\"}");
		assertEquals("0 9", p.getResult() + " " + p.getOrderId());
		p = new PayResultParser().parsePayResult("{}");
		assertEquals("-1 ", p.getResult() + " " + p.getOrderId());
		assertNull(new PayResultParser().parse("x"));

		ZhtConfigParser config = new ZhtConfigParser();
		// ret and msg are read as given, a missing msg becomes "", and non-JSON gives null.
		ZhtConfigEntity c = config.parseZhtConfig("{\"ret\":-1,\"msg\":\"bad\"}");
		assertEquals("-1 bad", c.getRet() + " " + c.getMsg());
		assertEquals("", config.parseZhtConfig("{\"ret\":2}").getMsg());
		assertNull(config.parseZhtConfig("x"));

		ZhtSpreadParser spread = new ZhtSpreadParser();
		// Fields come from data.zht, and missing ones become empty strings. A missing zht or
		// non-JSON text gives null.
		ZhtSpreadEntity s = spread.parseSpread("{\"data\":{\"zht\":{\"appid\":\"a\",\"click_id\":\"c\"}}}");
		assertEquals("a c", s.getAppId() + " " + s.getClickId());
		s = spread.parseSpread("{\"data\":{\"zht\":{}}}");
		assertEquals(" ", s.getAppId() + " " + s.getClickId());
		assertNull(spread.parseSpread("{\"data\":{}}"));
		assertNull(spread.parseSpread("x"));

		// The check returns 0 until the package it looks for is installed in the shadow package
		// manager, then 1.
		assertEquals(0, PackageInstallChecker.getTencentPayInstalled(activity));
		PackageInfo pay = new PackageInfo();
		pay.packageName = "com.tencent.unipay";
		shadowOf(activity.getPackageManager()).installPackage(pay);
		assertEquals(1, PackageInstallChecker.getTencentPayInstalled(activity));
	}

	@Test
	public void pollingAlarmStartsNotifyingServiceUntilStopped() {
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notes = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Pausing and stopping the activity schedules one daily repeating alarm. Its PendingIntent
		// starts PollingService, with the class name as the action.
		controller.pause().stop();
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		ShadowPendingIntent operation = shadowOf(alarm.operation);
		assertTrue(operation.isServiceIntent());
		Intent intent = operation.getSavedIntent();
		assertEquals("org.cocos2dx.lua.PollingService " + PollingService.class.getName(),
				intent.getAction() + " " + intent.getComponent().getClassName());

		// Running the service as the alarm would posts exactly one notification, and the service
		// stops itself.
		PollingService service = Robolectric.buildService(PollingService.class, intent).create().startCommand(0, 1).get();
		assertEquals(1, shadowOf(notes).getAllNotifications().size());
		assertTrue(shadowOf(service).isStoppedBySelf());

		// Restarting and resuming cancel the alarm and clear the posted notification.
		controller.restart().resume();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
	}
}
