/*
 * Detects missed calls from phone-state broadcasts by remembering the previous state in
 * ServiceScreenOn.phonestate, so that a change from ringing to idle counts as missed. Each missed
 * call increments a stored counter and reopens MainActivity with the caller's number, saved in
 * ServiceScreenOn.PhoneNumber during the ringing broadcast.
 */
package com.elnetra.alertpopuplite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class MissedCallReceiver extends BroadcastReceiver {



	 @Override
    public void onReceive(Context context, Intent intent) {


      	_context = context;
    	
        Bundle extras = intent.getExtras();
        
        String state = extras.getString(TelephonyManager.EXTRA_STATE);
            
        // Saved in a static so that the later idle broadcast can still use it in
        // RunMissedCallActivity.
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
        	ServiceScreenOn.PhoneNumber = intent.getExtras().getString("incoming_number");
        }
        
        if (ServiceScreenOn.phonestate != null){
	        // Ringing followed by idle means the call was missed
	        if (intent.getExtras().getString(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE) && 
		     		ServiceScreenOn.phonestate.equals(TelephonyManager.EXTRA_STATE_RINGING )){
	
	             // The counter starts at 0 when unset, so the third missed call stores 3.
	             int missedcount = utl.getIntFromShared("MISSEDCALLCOUNT", 0, context);
	             missedcount = missedcount + 1;
	             utl.setIntIntoShared("MISSEDCALLCOUNT", missedcount, context);
	             
    			//Start the Activity
    			
    			RunMissedCallActivity(context, intent);
    		
	        }
        }
        // Updated last, after the comparison above, so the next broadcast compares against this
        // one's state.
        ServiceScreenOn.phonestate = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
    }
	 
	 Utilities utl;
	 Context _context;
	
	 
	 public MissedCallReceiver(){
		 
		 utl = new Utilities();
	   	  
    }
	
	 
	 /**
	  * Uses _context from the most recent onReceive, so _context is null until a broadcast has
	  * arrived.
	  */
	 public void StartTimer(){
		 ServiceScreenOn sc = new ServiceScreenOn();
		 sc.StartNotificationTimer(_context);
	 }
	 
	 
	 /**
	  * Reuses the received broadcast intent, retargeted at MainActivity with the utility's flags;
	  * a null or empty saved number is sent as "Private Number".
	  */
	 public void RunMissedCallActivity(Context context, Intent intent){
			
			intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
			
			String incomingphonenumber  = ServiceScreenOn.PhoneNumber;
		    
			// Start New Activity
			
			intent.setClass(context, MainActivity.class);
			utl.setFlagToIntent(intent);
			if (incomingphonenumber == null || incomingphonenumber.length() == 0)
				incomingphonenumber = "Private Number";
			
			intent.putExtra("incomingphonenumber", incomingphonenumber);
			
			intent.putExtra("reciever", "missedcall");
			
			context.startActivity(intent);
		
	 }

	}
