/*
 * On each start command, the service posts one auto-cancelling notification that opens
 * AppActivity, then stops itself.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the polling alarm: posts the game's reminder and stops.
 */
public class PollingService extends Service {
	public static final int NOTIFICATION_ID = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for AppActivity on
		// every run.
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, AppActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText("主公，您的武将在等您回来！")
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
		// Stopping by startId and returning START_NOT_STICKY end the service after posting, and it
		// is not recreated if killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
