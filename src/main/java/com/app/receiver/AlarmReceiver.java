/*
 * Runs a repeating wake-up alarm that broadcasts back to this receiver. On each tick the receiver
 * asks YouYuanDb for the unread message-box count and posts a notification when it is above zero.
 * startNotificationAlarm must be called to begin the cycle. Calling it again replaces the alarm,
 * because the PendingIntent matches the earlier one.
 */
package com.app.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.app.R;
import com.app.YYApplication;
import com.app.constants.Constants;
import com.app.db.YouYuanDb;
import com.app.ui.activity.HomeActivity;
import com.app.util.cache.YYPreferences;

/**
 * 轮询提醒：按 YYPreferences 的轮询间隔重复触发，有未读信件时发一条通知。
 */
public class AlarmReceiver extends BroadcastReceiver {

	public static final int NOTIFICATION_ID = 1001;
	private static final String CHANNEL_ID = "loop_notification";

	/**
	 * 以 getLoopTime 秒为间隔设置重复闹钟；已有的同一闹钟被替换
	 */
	public static void startNotificationAlarm() {
		Context context = YYApplication.getInstance();
		// getLoopTime is in seconds. For example, 300 gives 300000 ms, used both as the first
		// delay and as the repeat period.
		long interval = YYPreferences.getInstance().getLoopTime() * 1000;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device, so the first tick lands one
		// interval after now.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval,
				getLoopIntent(context));
	}

	private static PendingIntent getLoopIntent(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(Constants.RECEIVER_LOOP_NOTIFICATION);
		// Request code 0 and the fixed action make every call yield a matching PendingIntent.
		// setRepeating then cancels the earlier alarm instead of adding a second one.
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Any other action returns at once, so only the loop alarm triggers a database query.
		if (!Constants.RECEIVER_LOOP_NOTIFICATION.equals(intent.getAction())) {
			return;
		}
		// goAsync lets onReceive return while the database callback runs. result.finish must be
		// reached on every path, or the broadcast stays pending.
		final PendingResult result = goAsync();
		YouYuanDb.getInstance(context).getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
			@Override
			public void callBack(Integer count) {
				if (count > 0) {
					showNotification(context, count);
				}
				result.finish();
			}
		});
	}

	private static void showNotification(Context context, int count) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android O a notification needs a channel. Creating one again with the same id does
		// not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent open = new Intent(context, HomeActivity.class);
		// NEW_TASK is needed because the activity is launched through a PendingIntent from outside
		// any activity.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("你有" + count + "封未读信件")
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// A fixed id makes each tick replace the previous notification rather than stack. For
		// example, 3 and then 5 unread leaves only the "5" text showing.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
