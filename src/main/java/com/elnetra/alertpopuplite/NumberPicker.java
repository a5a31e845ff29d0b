/*
 * Lets the user pick a reminder interval of 0 to 120 minutes, stored under "notificationreminder",
 * and starts, restarts or stops the ServiceScreenOn notification timer to match. saveminutes is
 * the save handler, and every path through it ends by finishing the activity.
 */
package com.elnetra.alertpopuplite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class NumberPicker extends Activity {

	
	Utilities utl = new Utilities();
	boolean bDisable = false;
	boolean bStart = false;
	
	/**
	 * Stops the timer when bDisable is set, restarts it when it is running, and starts it when
	 * bStart is set, clearing each flag as it acts, then closes the activity.
	 */
	public void StopAndStart(){
	
	if (bDisable){
		bDisable = false;
		sc.StopNotificationTimer(getApplicationContext());
	}
	
	if (!bDisable && ServiceScreenOn.btimerstarted){
		
         sc.StopNotificationTimer(getApplicationContext());
         sc.StartNotificationTimer(getApplicationContext());
		
	}

	if (bStart){
		bStart = false;
		sc.StartNotificationTimer(getApplicationContext());
	}
	
	
	finish();
	}

	ServiceScreenOn sc = new ServiceScreenOn();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numberlayout);
		
		
		final android.widget.NumberPicker np =
		        (android.widget.NumberPicker) findViewById(R.id.number_picker);
		// Wrapping lets a scroll past 120 come back round to 0.
		np.setMinValue(0);
		np.setMaxValue(120);
		
		int currentValue =  utl.getIntFromShared("notificationreminder", 0, getApplicationContext());
		np.setValue(currentValue);
		np.setWrapSelectorWheel(true);
		
	}

	
	public void saveminutes(View v){
		
		boolean bSkip = false;
		
		final android.widget.NumberPicker np =
		        (android.widget.NumberPicker) findViewById(R.id.number_picker);
		utl.setIntIntoShared("notificationreminder", np.getValue(), getApplicationContext());
		
		// A value of 0 disables reminders and stops any running timer.
		if (np.getValue() > 0){
			utl.ToastMessage(getApplicationContext(), false, "Done, now you will get repetitive reminder every " + String.valueOf(np.getValue()) + " minutes." );
			
			// With messages pending and no timer running, the timer is started here; bSkip keeps
			// the next check from stopping and restarting the timer just started.
			if (ServiceScreenOn.msgListSorted != null && ServiceScreenOn.msgListSorted.size() > 0 && !ServiceScreenOn.btimerstarted){
				bSkip = true;
				sc.StartNotificationTimer(getApplicationContext());
			}
			
			// Restart a running timer so the new interval takes effect
			if (ServiceScreenOn.btimerstarted && !bSkip){
				sc.StopNotificationTimer(getApplicationContext());
				sc.StartNotificationTimer(getApplicationContext());
			}
			
		}else{
			
			if (ServiceScreenOn.btimerstarted){
				sc.StopNotificationTimer(getApplicationContext());
			}
			
			utl.ToastMessage(getApplicationContext(), false, "Alarm has been disabled.");
		}
		
		finish();
	}
}
