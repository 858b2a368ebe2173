/*
 * sendNotification schedules a broadcast to AlarmReceiver through AlarmManager, at the wall-clock
 * time now plus the delay. AlarmReceiver then builds and posts the notification from the title and
 * content extras. Scheduling and cancelling both use request code 0 and the same component intent,
 * so they address one pending intent. A new send therefore replaces the earlier alarm and its
 * extras, and cancelAlarm removes it.
 */
package com.obvifen.base_lib;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Local notifications: an alarm wakes AlarmReceiver after the delay, even with the game in the
 * background, and it posts the notification. One notification is scheduled at a time.
 */
public class NotificationHelper {
	private static final String CHANNEL = "game_notice";
	private final Context context;

	public NotificationHelper(Context c) {
		// The application context outlives any activity, so keeping this helper holds no activity.
		context = c.getApplicationContext();
	}

	public void sendNotification(String title, String content, int delaySeconds) {
		Intent intent = new Intent(context, AlarmReceiver.class).putExtra("title", title).putExtra("content", content);
		// The 1000L makes the sum long, so large delays don't overflow int: 90 seconds gives now +
		// 90000 ms. On API 19 and above, set() may deliver the alarm somewhat later than asked.
		alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L,
				PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void cancelAlarm() {
		// Intent matching ignores extras, so this intent without title or content still matches
		// the alarm scheduled above.
		alarmManager().cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/** Posts the scheduled notification; tapping it opens the game. */
	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent i) {
			NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// From API 26 a notification needs a channel. Creating a channel that already
				// exists does not reset it, so repeating this on every alarm is fine.
				nm.createNotificationChannel(new NotificationChannel(CHANNEL, c.getString(ResUtil.getString(c, "app_name")), NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(c, CHANNEL);
			} else {
				builder = new Notification.Builder(c);
			}
			Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
			// The current time cast to int gives each notification its own id, so a later one
			// doesn't replace an earlier one still showing.
			nm.notify((int) System.currentTimeMillis(), builder.setSmallIcon(ResUtil.getResId(c, "app_icon", "drawable"))
					.setContentTitle(i.getStringExtra("title"))
					.setContentText(i.getStringExtra("content"))
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(c, 0, launch, PendingIntent.FLAG_IMMUTABLE))
					.build());
		}
	}
}
