/*
 * Schedules and cancels local notifications through AlarmManager. Each notification is built in
 * full at scheduling time, placed in a broadcast intent for NotificationPublisher, and wrapped in
 * a PendingIntent whose request code is the notification id. Rescheduling an id therefore replaces
 * its earlier alarm, and cancelNotification can find it by id alone. onStop schedules two fixed
 * ids timed by native code and then calls native createLocalNotifications. onResume cancels the
 * fixed ids and ids 1 to max, taking max from preferences or from native code.
 */
package com.talvalin.extensions;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import sg.CoreActivity;
import sg.CoreHelper;

public class ExtDelegate {
	/**
	 * Channel shared by both scheduling paths; it is created on first use.
	 */
	private static String channelId = "common_channel";
	private static String channelName = "Common";

	/**
	 * Returns the most recently constructed instance, or null before any construction; onStop
	 * dereferences it.
	 */
	public static final ExtDelegate getInstance() {
		return instance;
	}
	private static 	ExtDelegate                      	instance;


	public ExtDelegate() {
		instance = this;
		initialize();
	}

	private void initialize() {
	}

	/**
	 * FLAG_NO_CREATE makes the lookup return null when no matching PendingIntent exists. Matching
	 * uses component and request code, not extras, so a null result means nothing is scheduled for
	 * this id. Otherwise both the PendingIntent and its alarm are cancelled.
	 */
	private static void  cancelNotification(Context ctx, int notifyId) {
		int intentFlags = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, notifyId,
				new Intent(ctx, NotificationPublisher.class), intentFlags);
		if(pendingIntent == null) return;
		pendingIntent.cancel();
	    AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	public static  void createNewLocalNotification(String title, String messageBody, long secondsToDelay, int notification_id)
	{
		// A delay of zero or less schedules nothing.
		if (secondsToDelay <= 0) return;
		Context ctx = CoreActivity.getContext();
		createNotificationChannel(ctx, channelId, channelName);

		if (title==null || title.length()==0) {
			title = ctx.getString(R.string.app_name);
		}

		Intent packageIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());

		packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, packageIntent, PendingIntent.FLAG_IMMUTABLE);

		Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(ctx, channelId)
										.setSmallIcon(R.drawable.ic_stat_ic_notification)
										.setColor(Color.rgb(255, 160, 0))
										.setLights(Color.RED, 450, 450)
										.setContentTitle(title)
										.setContentText(messageBody)
										.setAutoCancel(true)
										.setSound(notificationSound)
										.setContentIntent(contentIntent)
										.setPriority(NotificationCompat.PRIORITY_DEFAULT)
										;
		// The icon chosen here replaces the one set in the builder chain.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setSmallIcon(R.drawable.ic_stat_ic_notification);
		} else {
			mBuilder.setSmallIcon(R.drawable.icon);
		}

		// Persists the current native max before scheduling, so onResume can cancel ids 1 to max
		// without native code. commit writes synchronously.
		SharedPreferences.Editor editor = ((CoreActivity) ctx).getPreferences(Context.MODE_PRIVATE).edit();
		editor.putInt(NotificationPublisher.NOTIFICATION_MAX, getMaxLocalNotificationsID());
		editor.commit();

		Intent notificationIntent = new Intent(ctx, NotificationPublisher.class);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notification_id);
		// Carried in the intent so NotificationPublisher can accept ids from 1 to this max.
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_MAX, getMaxLocalNotificationsID());
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, mBuilder.build());


		// FLAG_UPDATE_CURRENT makes a reused request code take this intent's extras, so the latest
		// notification for an id wins.
		int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, notification_id, notificationIntent, flag);

		// A 90-second delay gives 90000 ms after elapsedRealtime, a clock that keeps counting
		// while the device sleeps; the WAKEUP type wakes the device when the alarm fires.
		long deltaMillis = secondsToDelay * 1000;
		long futureInMillis = SystemClock.elapsedRealtime() + deltaMillis;

		AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
	}

	/**
	 * The channel exists only on API 26 and later, and it is created only when absent, so an
	 * existing channel keeps the settings it was first created with.
	 */
	public static void createNotificationChannel(Context context, String channelID, String channelNAME){

		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if(notificationManager.getNotificationChannel(channelID)==null) {
				NotificationChannel channel = new NotificationChannel(channelID, channelNAME, NotificationManager.IMPORTANCE_HIGH);
				channel.setLightColor(Color.GREEN);
				channel.enableVibration(true);
				notificationManager.createNotificationChannel(channel);
			}
		}
	}

	/**
	 * Id -65534 selects the ROULETTE_READY text; every other id, including -65535 from onStop,
	 * gets ENERGY_REPLENISHED.
	 */
	private static int getNotificationTextRes(int notificationId) {
		switch(notificationId) {
			case -65534: return R.string.ROULETTE_READY;
			default:
				return R.string.ENERGY_REPLENISHED;
		}
	}

	/**
	 * Adds no max extra, so NotificationPublisher shows only ids -65535 and -65534 from this path
	 * and drops any other id.
	 */
	public void createLocalNotification (long secondsToDelay, int notificationId) {
		if (secondsToDelay <= 0) return;

		Context ctx = CoreActivity.getContext();
		createNotificationChannel(ctx, channelId, channelName);

		long deltaMillis = secondsToDelay * 1000;
		Intent packageIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());

		packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, packageIntent, PendingIntent.FLAG_IMMUTABLE);

		Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(ctx, channelId)
						.setSmallIcon(R.drawable.ic_stat_ic_notification)
						.setColor(Color.rgb(255, 160, 0))
						.setLights(Color.RED, 450, 450)
						.setContentTitle(CoreActivity.getContext().getString(R.string.app_name))
						.setContentText(ctx.getString(getNotificationTextRes(notificationId)))
						.setAutoCancel(true)
						.setSound(notificationSound)
						.setContentIntent(contentIntent)
						.setPriority(NotificationCompat.PRIORITY_DEFAULT)
						;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setSmallIcon(R.drawable.ic_stat_ic_notification);
		} else {
			mBuilder.setSmallIcon(R.drawable.icon);
		}

		Intent notificationIntent = new Intent(ctx, NotificationPublisher.class);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, mBuilder.build());

		int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, notificationId, notificationIntent, flag);
		long futureInMillis = SystemClock.elapsedRealtime() + deltaMillis;
		AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
	}

	public static void onResume() {
		// cancel notifications if any

		Context ctx = CoreActivity.getContext();
		cancelNotification(ctx, -65535);
		cancelNotification(ctx, -65534);
		
		SharedPreferences prefs = ((CoreActivity)ctx).getPreferences(Context.MODE_PRIVATE);
		
		int max = prefs.getInt(NotificationPublisher.NOTIFICATION_MAX, 0);
		// When CoreHelper.isOk() returns true, the native max replaces the stored one.
		if(CoreHelper.isOk()) max = getMaxLocalNotificationsID();
		if(max > 0) {
			// With max 3, ids 1, 2 and 3 are cancelled.
			for(int i=0; i<max; i++) {
				int notification_id = i + 1;
				cancelNotification(ctx, notification_id);
			}
		}
	}

	public static void onStop()
	{
		// Nothing is scheduled unless CoreHelper.isOk() returns true; each delay comes from native
		// code, and a non-positive one is skipped by createLocalNotification.
		if(CoreHelper.isOk()) {
			ExtDelegate.getInstance().createLocalNotification(getSecondsTillEnergyReady(), -65535);
			ExtDelegate.getInstance().createLocalNotification(getSecondsTillRouletteReady(), -65534);

			createLocalNotifications();
		}
	}

	public static native void createLocalNotifications();
	public static native String getNativeUserID();
	public static native long getSecondsTillEnergyReady();
	public static native long getSecondsTillRouletteReady();
	public static native int getMaxLocalNotificationsID();

	/**
	 * Clears only the two fixed ids; ids 1 to max are left scheduled.
	 */
	public static class PackageReplaceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            cancelNotification(context, -65535);
            cancelNotification(context, -65534);
        }
    }

	// helper class for displaying local notification
	public static class NotificationPublisher extends BroadcastReceiver {
		public static final String NOTIFICATION_ID = "notification-id";
		public static final String NOTIFICATION_MAX = "notification-max";
		public static final String NOTIFICATION = "notification";
		/**
		 * Posts a notification when 1 <= id <= max with max > 0, or when the id is -65535 or
		 * -65534; anything else is dropped. For example, id 2 with max 3 is shown, id 5 with max 3
		 * is dropped, and id -65535 with no max is shown.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = intent.getParcelableExtra(NOTIFICATION);
			int id = intent.getIntExtra(NOTIFICATION_ID, 0);
			int max = intent.getIntExtra(NOTIFICATION_MAX, 0);
			if( max > 0 && id > 0 && id <= max) {
				notificationManager.notify(id, notification);
			} else {
				switch (id) {
					case -65535:
					case -65534:
						notificationManager.notify(id, notification);
						break;
					default:
						break;
				}
			}
		}

	}



}
