/*
 * Runs in the background to pop up the main activity when the screen turns on while messages are
 * waiting, and to throttle change notifications from five content observers with a one-shot alarm.
 * onCreate registers the screen-on receiver. onStartCommand resets the shared timer and, when both
 * the Gmail and alert-popup preferences are set, registers alarmReceiver for ACTION_NAME. When
 * that preference pair is set and the static flag bGmailTriggeredOnChange is clear, an observer's
 * onChange records its number, sets the flag and schedules an immediate alarm; alarmReceiver
 * clears the flag when the broadcast arrives, so the next change can fire. onDestroy cancels both
 * timers and unregisters every observer and receiver separately.
 */
package com.elnetra.alertpopuplite;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceScreenOn extends Service {

	/**
	 * Number (1 to 5) of the content observer that most recently scheduled the alarm; each
	 * observer's onChange writes it just before calling SetAlarm.
	 */
	static int iWhoTriggeredITContentObserver = 1;
	static int iCurrentWhoTriggeredITContentObserver = 0;
	
	boolean bContentObserverTriggered;
	
	static boolean btimerstarted = false;
	static Timer timer = new Timer();
	static ArrayList<String> msgList = new ArrayList<String>();
	static ArrayList<String> msgListSorted = new ArrayList<String>();
	static ArrayList<String> msgGmail = new ArrayList<String>();
	static Context _context;
	static boolean bServiceStarted = false;
	static boolean AlarmIsOn = false;
	static boolean AlertPopupGoneBack = false;
	static KeyguardManager.KeyguardLock lock = null;
	static String phonestate = "IDLE";
	static String PhoneNumber = "";
	static String AllSMS = null;
	
	static NotificationManager mNotificationManager = null;
	public static final String ACTION_NAME = "com.ElneTra.ALARM";
	/**
	 * Debounce flag shared by all five observers. It is true from the moment one of them schedules
	 * the alarm until alarmReceiver gets the broadcast, and changes that arrive in between are
	 * ignored; onStartCommand also clears it.
	 */
	static boolean bGmailTriggeredOnChange = false;

	private BroadcastReceiver mReceiver;
	static PowerManager.WakeLock wl = null;
	
	static String strEmails = "";
	TimerTask mTimerTask;
	Alarm alarm = new Alarm();
	
	int NotificationReminderTime = 0;
	
	final Handler handler = new Handler(); 
    Timer t = new Timer();
    
    AlarmManager alarmManager = null;
    
    /**
     * Handler() binds to the looper of the thread that constructs the service, so each observer's
     * onChange callbacks are delivered on that thread.
     */
    MyContentObserver contentObserver = new MyContentObserver( new Handler());
    MyContentObserver2 contentObserver2 = new MyContentObserver2( new Handler());
    MyContentObserver3 contentObserver3 = new MyContentObserver3( new Handler());
    MyContentObserver4 contentObserver4 = new MyContentObserver4( new Handler());
    MyContentObserver5 contentObserver5 = new MyContentObserver5( new Handler());
      
      String messagechecked = "yes";
      String screenOn = "";
      String ActionScreenOn = "";
   // >>>>> Initial Creation  <<<<<
   	@Override
	public void onCreate( ) {
   		super. onCreate();
   	
			ActionScreenOnBroadCast();
			bServiceStarted = true;
			
	}
   	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 
		// Replaces the static timer on every start command, cancelling the previous one so its
		// thread ends.
		timer.cancel();
		// A cancelled Timer rejects new tasks, so a fresh instance is needed before anything can
		// be scheduled on it again.
		timer  = new Timer();
		
		// The alarm receiver is only registered when both preference flags are true, because only
		// then can an observer reach SetAlarm.
		if (GmailEnabled()) {
			registerReceiver(alarmReceiver, myFilter);
			bGmailTriggeredOnChange = false;
		}
		
		// START_STICKY has the system recreate the service after it is killed and call
		// onStartCommand again, possibly with a null intent; the intent is not read here.
		return  START_STICKY;
	}
	
	public void onStart(Intent intent, int startId) {		
			super.onStart(intent, startId);
	}

	public void ActionScreenOnBroadCast(){
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		
		mReceiver = new BroadcastReceiver() {
			
		@Override
		public void onReceive(Context context, Intent intent) {
				_context = context;
				
				 if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
					 // The popup opens only when something is pending, either in memory or in the
					 // "msgListStored" preference, no call is in progress (phonestate "IDLE") and
					 // it is outside quiet time.
					 if ( ( (msgListSorted != null && msgListSorted.size() > 0)
								|| util.getStringFromShared("msgListStored", "", getApplicationContext()).length() > 0 )
								&& phonestate.equals("IDLE") 
								&& !util.IsItQuietTime(getApplicationContext()) ) {
						 
						 
						    // The extras let MainActivity tell that it was opened by the screen
						    // turning on.
						    Intent dialogIntent = new Intent(getBaseContext(), MainActivity.class);
					    	
					    	dialogIntent.putExtra("screenon", "yes");
					    	
					    	dialogIntent.putExtra("reciever", "screenon");
					    	
					    	util.AddFlagToIntent(dialogIntent);
					    	
							getApplication().startActivity(dialogIntent);
						     
					}
					
			     }
			}
		}; 		
		
	    // Register our receiver for the ACTION_SCREEN_ON action, so it is called
	    // whenever the screen is turned on.
	    registerReceiver(mReceiver, filter);
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
			return null;
	}
	
	@Override
    public void onDestroy() {
			super.onDestroy();

			bServiceStarted = false;
			timer.cancel();
			t.cancel();
			
			// Each unregister sits in its own try, so if one throws (for example because an
			// observer or receiver was never registered) the remaining ones are still released.
			try {
				
				
			getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
			} catch (Exception e) {
   			}
			try {
				
				getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver2);
			} catch (Exception e) {
   			}
			try {
				
				getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver3);
			} catch (Exception e) {
   			}
			try {
				
				getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver4);
			} catch (Exception e) {
   			}
			try {
				
				getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver5);
			} catch (Exception e) {
   			}
			try {
				
				unregisterReceiver(alarmReceiver);
			} catch (Exception e) {
   			}
			try {
   				unregisterReceiver(mReceiver);
   			} catch (Exception e) {
   			}
    }
	
	Utilities util = new Utilities();

	public boolean GmailEnabled(){
    	return util.getBooleanFromShared("checkboxgmail", false, getApplicationContext())&&
    		util.getBooleanFromShared("checkboxalertpopup", false, getApplicationContext());
	}

	public boolean NotificationReminderIsEnabled(){
		// Caches the stored reminder value in NotificationReminderTime. Any value of 0 or below,
		// including the default 0 when nothing is stored, counts as disabled.
		NotificationReminderTime = util.getIntFromShared("notificationreminder", 0, MainActivity._context);
		return NotificationReminderTime > 0;
	}
	
	
	/**
	 * Uses the same action that SetAlarm broadcasts, so alarmReceiver, registered with this
	 * filter, receives the alarm.
	 */
	private IntentFilter myFilter = new IntentFilter(ACTION_NAME);
	public void SetAlarm() {

		Intent intent = new Intent(ACTION_NAME);// Action name is passed here..
		// The same action and request code 0 give the same PendingIntent on every call, and
		// FLAG_UPDATE_CURRENT reuses it. A new call therefore replaces any pending alarm instead
		// of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		util.toast_status("Alarm Set");
		
			if (alarmManager == null) alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			// The trigger time is now, so the broadcast fires almost at once. The alarm serves as
			// a round trip that re-enables the observers, not as a delay.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() , pendingIntent);// One time call
	}
	
	public void CancelAlarm() {
		
		Intent intent = new Intent(ACTION_NAME);// Action name is passed here..
		// The PendingIntent is rebuilt with the same action and request code so that it matches
		// the one SetAlarm registered. Nothing is cancelled if SetAlarm never created the manager.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		if (alarmManager != null) alarmManager.cancel(sender);
	}

	public void StartNotificationTimer(Context context){
		// The Alarm helper is armed only when the reminder value is positive, while
		// StopNotificationTimer cancels it unconditionally.
		if (NotificationReminderIsEnabled()) {
		
			alarm.SetAlarm(context);
			}
	}
	
	public void StopNotificationTimer( Context context){
		alarm.CancelAlarm(context);
	}

	/**
	 * All five observer classes have the same body and differ only in the number they write to
	 * iWhoTriggeredITContentObserver.
	 */
	private class MyContentObserver extends ContentObserver {
	   public MyContentObserver(Handler handler) {
	      super(handler);
	   }
	   
	   @Override
	   public void onChange(boolean selfChange) {
		   super.onChange(selfChange);
		   
		  if (GmailEnabled()) { //if checkbox was checked
			   
			   // The first qualifying change from any observer wins; later changes are dropped
			   // until alarmReceiver clears the flag.
			   if (!bGmailTriggeredOnChange) {
				   			 iWhoTriggeredITContentObserver = 1;
		    		 		bGmailTriggeredOnChange = true;
		    		 		SetAlarm();
		    	  }
	     }
		   
	   }
	}
	
	private class MyContentObserver2 extends ContentObserver {
		   public MyContentObserver2(Handler handler) {
		      super(handler);
		   }
		   
		   @Override
		   public void onChange(boolean selfChange) {
			   super.onChange(selfChange);
			   
			  if (GmailEnabled()) { //if checkbox was checked
				   if (!bGmailTriggeredOnChange) {
					   		 	iWhoTriggeredITContentObserver = 2;
			    		 		bGmailTriggeredOnChange = true;
			    		 		SetAlarm();
				    	  }
		     }
			   
		   }
		}
	
	private class MyContentObserver3 extends ContentObserver {
		   public MyContentObserver3(Handler handler) {
		      super(handler);
		   }
		   
		   @Override
		   public void onChange(boolean selfChange) {
			   super.onChange(selfChange);
			   
			  if (GmailEnabled()) { //if checkbox was checked
				   if (!bGmailTriggeredOnChange) {
					   		iWhoTriggeredITContentObserver = 3;
			    		 	bGmailTriggeredOnChange = true;
			    		 	SetAlarm();
				    	  }
		     }
			   
			   
		   }
		}
	
	private class MyContentObserver4 extends ContentObserver {
		   public MyContentObserver4(Handler handler) {
		      super(handler);
		   }
		   
		   @Override
		   public void onChange(boolean selfChange) {
			   super.onChange(selfChange);
			   
			  if (GmailEnabled()) { //if checkbox was checked
				   if (!bGmailTriggeredOnChange) {
					   iWhoTriggeredITContentObserver = 4;
			    		 		bGmailTriggeredOnChange = true;
			    		 		SetAlarm();
				    	  }
		     }
			   
			   
		   }
		}
	private class MyContentObserver5 extends ContentObserver {
		   public MyContentObserver5(Handler handler) {
		      super(handler);
		   }
		   
		   @Override
		   public void onChange(boolean selfChange) {
			   super.onChange(selfChange);
			   
			  if (GmailEnabled()) { //if checkbox was checked
				   if (!bGmailTriggeredOnChange) {
					   iWhoTriggeredITContentObserver = 5;
			    		 		bGmailTriggeredOnChange = true;
			    		 		SetAlarm();
				    	  }
		     }
			   
			   
		   }
		}

	//Define Alarm-alert;
	BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Allow the content observers to trigger again
			bGmailTriggeredOnChange = false;
		}
	};	
	
	/**
	 * Formats an epoch time in milliseconds with the given SimpleDateFormat pattern, using the
	 * device's default time zone and locale. For example, the pattern "HH:mm" yields the hour and
	 * minute as two digits each. An invalid pattern makes the SimpleDateFormat constructor throw
	 * IllegalArgumentException.
	 */
	public static String getDate(long milliSeconds, String dateFormat)
	{
	    // Create a DateFormatter object for displaying date in specified format.
	    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
	 
	    // Create a calendar object that will convert the date and time value in milliseconds to date. 
	     Calendar calendar = Calendar.getInstance();
	     calendar.setTimeInMillis(milliSeconds);
	     return formatter.format(calendar.getTime());
	}
	
}
