/*
 * Schedules and handles a repeating reminder that reopens MainActivity as a popup. SetAlarm reads
 * the reminder interval in minutes from shared preferences and, when it is positive, registers a
 * repeating RTC_WAKEUP alarm whose broadcast targets this same receiver, so every firing arrives
 * in onReceive. onReceive ignores firings during quiet time, cancels the repeat when the utility
 * says reminders may not run, and otherwise launches MainActivity with extras marking the launch
 * as coming from the timer. The static ServiceScreenOn.btimerstarted flag is set true when the
 * alarm is scheduled or fires, and false when it is cancelled.
 */
package com.elnetra.alertpopuplite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.Toast;

public class Alarm extends BroadcastReceiver {

	/**
	 * Filled only by SetAlarm or the cancel branch of onReceive; CancelAlarm uses its own local
	 * instead.
	 */
	AlarmManager alarmManager = null;
	Utilities util = new Utilities();
	/**
	 * Interval in minutes from the last SetAlarm call; 0 means no reminder.
	 */
	int NotificationReminderTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		// During quiet time the alarm stays scheduled, so the next repeat checks again.
		if (!util.IsItQuietTime(context)) {

		// A receiver instance created for a broadcast has no alarmManager from SetAlarm, so it
		// fetches its own to cancel the repeat.
		if (!util.CanIRunNotificationReminderNow()) {
				alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent2 = new Intent(context, Alarm.class);
				// Request code 0 and an intent for this same class match the PendingIntent built
				// in SetAlarm, so cancel removes that repeating alarm.
				PendingIntent sender = PendingIntent.getBroadcast(context, 0,
						intent2, 0);
				alarmManager.cancel(sender);
				ServiceScreenOn.btimerstarted = false;
		} else {

			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "");
			// The partial wake lock keeps the CPU awake while the activity is started, and is
			// released once the toasts are queued.
			wl.acquire();
			Intent dialogIntent = new Intent(context, MainActivity.class);

			if (dialogIntent != null) {
				dialogIntent.putExtra("screenon", "yes");
				dialogIntent.putExtra("reciever", "screenon");
				dialogIntent.putExtra("isitfromtimer", "yes");
				util.AddFlagToIntent(dialogIntent);
				context.startActivity(dialogIntent);
			}

			Toast.makeText(context, "Reminder", Toast.LENGTH_LONG).show();

			Toast.makeText(context, "Reminder", Toast.LENGTH_LONG).show();

			ServiceScreenOn.btimerstarted = true;

			wl.release();
		}
	}

	}

	public void SetAlarm(Context context) {
		// A missing preference reads as 0, so no alarm is scheduled.
		NotificationReminderTime = util.getIntFromShared("notificationreminder",
				0, context); 
		// Example: a value of 5 gives 5 * 60 * 1000 = 300000 ms, so the first broadcast comes five
		// minutes from now and then every five minutes.
		if (NotificationReminderTime > 0) {
			ServiceScreenOn.btimerstarted = true;
			alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, Alarm.class);
			// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this receiver, so calling
			// SetAlarm again restarts the schedule with the new interval.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
					PendingIntent.FLAG_CANCEL_CURRENT);
			// reminder time is in minutes, converted to milliseconds
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + NotificationReminderTime * 60
							* 1000, NotificationReminderTime * 60 * 1000, pi);
		}

	}

	public void CancelAlarm(Context context) {
		// The flag is cleared before the cancel, whether or not an alarm was scheduled.
		ServiceScreenOn.btimerstarted = false;
		Intent intent = new Intent(context, Alarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

}
