package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class NotificationHelper {
	public NotificationHelper(android.content.Context c) {}
	public void sendNotification(String title, String content, int delaySeconds) {}
	public void cancelAlarm() {}
	public static class AlarmReceiver extends android.content.BroadcastReceiver {
		public void onReceive(android.content.Context c, android.content.Intent i) {}
	}
}
