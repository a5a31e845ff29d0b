/*
 * Tracks whether a clock app's alarm is ringing, by matching the action of each received broadcast
 * against known alarm-alert actions from several clock apps. A match sets the static
 * ServiceScreenOn.AlarmIsOn flag true, and any other action delivered here sets it false, so the
 * flag reflects only the most recent broadcast.
 */
package com.elnetra.alertpopuplite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmOnBroadcast extends BroadcastReceiver {
	/**
	 * Each constant below is compared in onReceive; supporting another clock app means adding both
	 * a constant and a comparison there.
	 */
	public static final String ALARM_ALERT_ACTION_NEXUS = "com.android.deskclock.ALARM_ALERT";
	public static final String ALARM_ALERT_ACTION_HTC = "com.htc.android.worldclock.ALARM_ALERT";
	public static final String ALARM_ALERT_ACTION_STOCK = "com.android.alarmclock.ALARM_ALERT";
	public static final String ALARM_ALERT_ACTION_SONY = "com.sonyericsson.alarm.ALARM_ALERT";
	public static final String ALARM_ALERT_ACTION_ZTE = "zte.com.cn.alarmclock.ALARM_ALERT";
	public static final String ALARM_ALERT_ACTION_MOTOROLA = "com.motorola.blur.alarmclock.ALARM_ALERT";
	public static final String ALARM_ALERT_ACTION_SAMSUNG = "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT";
	public static final String ALARM_ALERT_ACTION_HTC_ONE = "com.htc.android.ALARM_ALERT";
		Utilities util = new Utilities();
	@Override
	public void onReceive(Context context, Intent intent) {

				 // equals is called on the constant, so a broadcast with a null action takes the
				 // else branch instead of throwing.
				 if(ALARM_ALERT_ACTION_SAMSUNG.equals(intent.getAction()) ||
			                ALARM_ALERT_ACTION_NEXUS.equals(intent.getAction()) ||
			                ALARM_ALERT_ACTION_HTC.equals(intent.getAction()) ||
			                ALARM_ALERT_ACTION_STOCK.equals(intent.getAction()) ||
			                ALARM_ALERT_ACTION_SONY.equals(intent.getAction()) ||
			                ALARM_ALERT_ACTION_ZTE.equals(intent.getAction()) ||
			                ALARM_ALERT_ACTION_MOTOROLA.equals(intent.getAction())||
			                ALARM_ALERT_ACTION_HTC_ONE.equals(intent.getAction())
						) {

				 	 ServiceScreenOn.AlarmIsOn = true;
				 }
				else{

					// Any non-matching action clears the flag, so a later unrelated broadcast to
					// this receiver resets the alarm state.
					ServiceScreenOn.AlarmIsOn = false;

				}
	}
}
