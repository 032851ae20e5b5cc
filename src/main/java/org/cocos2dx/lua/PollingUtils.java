/*
 * Schedules and cancels a repeating daily alarm that starts PollingService. Both methods build the
 * same Intent, with the same component, action and request code 0, so the PendingIntent made in
 * stop matches the one registered in start and AlarmManager.cancel removes it. Stop also clears
 * every notification the app has posted.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PollingUtils {
	
	/**
	 * 开启轮询服务
	 */
	public static void startPollingService(Context context) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, PollingService.class);
		intent.setAction("org.cocos2dx.lua.PollingService");
		// FLAG_UPDATE_CURRENT reuses any matching PendingIntent, and setRepeating with it replaces
		// the earlier alarm, so calling start twice still leaves a single alarm.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first run is one day from now, then it repeats daily; RTC_WAKEUP wakes the device,
		// and from API 19 on repeating alarms may be delivered inexactly.
		manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}
	
	
	/**
	 * 停止轮询服务
	 */
	public static void stopPollingService(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, PollingService.class);
		intent.setAction("org.cocos2dx.lua.PollingService");
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		manager.cancel(pendingIntent);
	}
}
