/*
 * Listens to posted notifications from Gmail, WhatsApp, Facebook and Twitter while the alert popup
 * option is on. Each handled notification becomes a text record appended to the static
 * ServiceScreenOn.strEmails, after which all notifications are cleared and MainActivity is opened.
 * Gmail records need only the Gmail option; the other three sources also need IsMeFullVersion2 and
 * their own option. A broadcast receiver, registered in onCreate and removed in onDestroy, accepts
 * commands to clear all notifications or to report the active ones.
 */
package com.elnetra.alertpopuplite;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotificationService extends NotificationListenerService {

	Utilities util = new Utilities();
	Context context;
	private NLServiceReceiver nlservicereciver;

	/**
	 * Acts on the "command" extra: "clearall" dismisses every active notification, and "list"
	 * reports them.
	 */
	class NLServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getStringExtra("command").equals("clearall")){
                NotificationService.this.cancelAllNotifications();
            }
            else if(intent.getStringExtra("command").equals("list")){
                Intent i1 = new Intent( "com.kpbird.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
                i1.setPackage(getPackageName());
                i1.putExtra("notification_event","=====================");
                sendBroadcast(i1);
                // The list goes out as broadcasts: a separator line, then one broadcast per active
                // notification numbered from 1 with its package, then a closing title line, so
                // three notifications produce five broadcasts.
                int i=1;
                for (StatusBarNotification sbn : NotificationService.this.getActiveNotifications()) {
                    Intent i2 = new Intent( "com.kpbird.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
                    i2.setPackage(getPackageName());
                    i2.putExtra("notification_event",i +" " + sbn.getPackageName() + "\n");
                    sendBroadcast(i2);
                    i++;
                }
                Intent i3 = new Intent( "com.kpbird.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
                i3.setPackage(getPackageName());
                i3.putExtra("notification_event","===== Notification List ====");
                sendBroadcast(i3);
            }
        }
    }
    
	
	
	@Override
    public void onCreate() {
        super.onCreate();
        nlservicereciver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kpbird.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
        // From API 33 a runtime receiver must declare whether it is exported; marking it not
        // exported keeps other apps' broadcasts from reaching these commands.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(nlservicereciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(nlservicereciver, filter);
        }
        context = getApplicationContext();
    }



	
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nlservicereciver);
    }


	private  String TAG = "NotificationTest";
	
	@Override
    public void onNotificationPosted(StatusBarNotification sbn) {
            String pack = sbn.getPackageName();
            // Only these four packages are handled, and only while the master popup option is on;
            // every other notification is ignored.
            if ((pack.equals("com.google.android.gm") || pack.equals("com.whatsapp") || pack.equals("com.twitter.android") || pack.equals("com.facebook.katana")) && (util.getBooleanFromShared("checkboxalertpopup", false, getApplicationContext())==true) ){

			String strbigtext = "";
			Bundle extras = sbn.getNotification().extras;
			String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
			String subjectTitle = "";
			// With the Gmail option off, Gmail notifications fall through to the path below, which
			// has no Gmail branch, so no record is made for them.
			if (util.getBooleanFromShared("checkboxgmail", false, getApplicationContext())==true){
				if (pack.equals("com.google.android.gm")){
					subjectTitle = extras.getString(Notification.EXTRA_SUB_TEXT);
			        
			        	// A text under 300 characters loses its last character (120 becomes 119),
			        	// while 300 or more keeps the first 299 plus "..."; Math.max keeps an
			        	// empty text empty. Every '@' becomes '-' because records use '@' as a
			        	// delimiter.
			        	int Length = extras.getCharSequence("android.bigText", "").toString().length();
			        	if (extras.getCharSequence("android.bigText", "").toString().length() < 300)
			                strbigtext = strbigtext + extras.getCharSequence("android.bigText", "").toString().replace("@", "-").substring(0, Math.max(Length-1, 0));
			        	else
			                strbigtext = strbigtext + extras.getCharSequence("android.bigText", "").toString().replace("@", "-").substring(0, 299) + "...";
			        
			        
			        
			        // Record layout: "@", the current millis and "@", then the title between "&c"
			        // markers, the body and subject between "&m" markers, and the formatted time
			        // between "&d" markers.
			        strbigtext = "@"+System.currentTimeMillis()+"@&cDDEmailDD - " + notificationTitle + " &c"
		        +"\n&m"+
			        		strbigtext+
		        		"\n\n\n"+subjectTitle+"&m" 
		        		+"\n&d"+ getDate(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aa")
		        		+"&d";
			        
			        
			        
			                // Each record is prefixed with its subject and "@@@@", then appended
			                // to the shared string, so records build up in arrival order.
			                strbigtext = subjectTitle + "@@@@" + strbigtext;
			                ServiceScreenOn.strEmails = ServiceScreenOn.strEmails + strbigtext;
			                
			                // Clears every notification, not only this one, once the record has
			                // been stored.
			                cancelAllNotifications();
			                	
			                RunMainActivity();
			                
			                
					        return;
					}
				}

			if (util.IsMeFullVersion2(getApplicationContext())){
			try{
	            // A missing text makes toString throw, and the catch skips the text; a summary
	            // containing "new message" ends handling without a record.
	            strbigtext = strbigtext + extras.getCharSequence("android.text").toString().replace("@", "-");

				if (strbigtext.contains("new message")){
					return;
				}
	            
			}catch(Exception ex){}
			

            
            if ((util.IsMeFullVersion2(getApplicationContext())) && (util.getBooleanFromShared("checkboxwhatsapp", false, getApplicationContext())==true)){
				if (pack.equals("com.whatsapp"))
					 
			    {
        
		            
				// Notifications about sending a video are skipped.
				if (strbigtext.toLowerCase().contains("sending video")){
					
					return;
				}
            
		        	
		        	
				// The package name is appended to the body so the record shows its source.
				strbigtext = strbigtext + "(com.whatsapp)";
           
		        	strbigtext = "@"+System.currentTimeMillis()+"@&cDDEmailDD - " + notificationTitle + " &c"
		        	+"\n&m"+
		        	strbigtext+
		        	"&m" 
		        	+"\n&d"+ getDate(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aa")
			        		+"&d";
		        	
					// Non-Gmail records carry an empty subject, so their text begins with "@@@@".
					subjectTitle = "";
                
                	strbigtext = subjectTitle + "@@@@" + strbigtext;
	                ServiceScreenOn.strEmails = ServiceScreenOn.strEmails + strbigtext;

	                cancelAllNotifications();
	                	
	                RunMainActivity();
	                
	                
			        return;
			}
			 
            }
            
            if ((util.IsMeFullVersion2(getApplicationContext())) && (util.getBooleanFromShared("checkboxfacebook", false, getApplicationContext())==true))
			if (pack.equals("com.facebook.katana"))
				 
		    {
			strbigtext = strbigtext + "(com.facebook.katana)";
	            
			
        	strbigtext = "@"+System.currentTimeMillis()+"@&cDDEmailDD - " + notificationTitle + " &c"
        	+"\n&m"+
        	strbigtext+
        		"&m" 
        		+"\n&d"+ getDate(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aa")
		        		+"&d";
        	
				subjectTitle = "";
            
            	strbigtext = subjectTitle + "@@@@" + strbigtext;
                ServiceScreenOn.strEmails = ServiceScreenOn.strEmails + strbigtext;

                cancelAllNotifications();
                	
                RunMainActivity();
                
                
		        return;
				
             }
            
			if ((util.IsMeFullVersion2(getApplicationContext())) && (util.getBooleanFromShared("checkboxtwitter", false, getApplicationContext())==true))
				if (pack.equals("com.twitter.android"))
				 
		    {
			strbigtext = strbigtext + "(com.twitter.android)";
	           
			
        	strbigtext = "@"+System.currentTimeMillis()+"@&cDDEmailDD - " + notificationTitle + " &c"
        	+"\n&m"+
        	strbigtext+
        		"&m" 
        		+"\n&d"+ getDate(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aa")
        		+"&d";
        	
				subjectTitle = "";
            
            	strbigtext = subjectTitle + "@@@@" + strbigtext;
                ServiceScreenOn.strEmails = ServiceScreenOn.strEmails + strbigtext;

                cancelAllNotifications();
                	
                RunMainActivity();
                
                
		        return;

            }

			}
		}
       
    }
	
	/**
	 * Formats in the device's default time zone and locale; with "dd/MM/yyyy hh:mm aa", a time of
	 * 14:05 prints as 02:05 PM after the date.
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

	/**
	 * Starts MainActivity from the application context, tagged "gmail" whichever app the
	 * notification came from.
	 */
	public void  RunMainActivity(){
		Intent dialogIntent = new Intent(getApplicationContext(), MainActivity.class);
		dialogIntent.putExtra("reciever", "gmail");
		util.AddFlagToIntent(dialogIntent);
		getApplicationContext().startActivity(dialogIntent);

	}
    
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
            // Not used
    }

}
