/*
 * On boot, restores whether the SMS and missed-call receivers are enabled, from two boolean
 * preferences. Each preference, false when missing, picks either the enable or the disable helper.
 * The four helpers switch a receiver component's state through
 * PackageManager.setComponentEnabledSetting with DONT_KILL_APP. Broadcasts with any other action
 * change nothing.
 */
package com.elnetra.alertpopuplite;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BootCompleted extends BroadcastReceiver {
	Utilities util = new Utilities();

	@Override
	public void onReceive(Context context, Intent intent) {
		// if phone starting and the settings SMSEnabledCheckBoxPreference has
		// cheked turn broadcast on
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {

			// A missing preference reads as false, so the SMS receiver is disabled.
			if (util.getBooleanFromShared("checkboxsms", false, context)) {
				EnableBroadcastsSMS(context);

			} else {

				DisableBroadcastsSMS(context);
			}
		}

		// if phone starting and the settings MissedCallEnabledCheckBoxPreference
		// has cheked turn broadcast on
				if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {

					// As for SMS, a missing preference disables the missed-call receiver.
					if (util.getBooleanFromShared("checkboxmissedcall", false, context)) {
						EnableBroadcastsMissedCall(context);

					} else {

						DisableBroadcastsMissedCall(context);
					}
				}
	}
	

	public void EnableBroadcastsMissedCall(Context context) {
		PackageManager pm = context.getPackageManager();
		ComponentName componentName = new ComponentName(context,
				MissedCallReceiver.class);
		// DONT_KILL_APP stops the system from killing the app's process when the component state
		// changes.
		pm.setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

	}

	public void DisableBroadcastsMissedCall(Context context) {
		PackageManager pm = context.getPackageManager();
		ComponentName componentName = new ComponentName(context,
MissedCallReceiver.class);
		// Disabled receivers get no broadcasts until they are enabled again.
		pm.setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);

	}
	
	/**
	 * Same pattern as the missed-call helpers, applied to SMSReceiver.
	 */
	public void EnableBroadcastsSMS(Context context) {
		PackageManager pm = context.getPackageManager();
		ComponentName componentName = new ComponentName(context,
				SMSReceiver.class);
		pm.setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

	}

	public void DisableBroadcastsSMS(Context context) {
		PackageManager pm = context.getPackageManager();
		ComponentName componentName = new ComponentName(context,
				SMSReceiver.class);
		pm.setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);

	}

}
