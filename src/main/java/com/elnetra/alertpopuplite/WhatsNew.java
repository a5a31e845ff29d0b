package com.elnetra.alertpopuplite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class WhatsNew {

	private static String APP_TITLE,
			APP_PNAME;
			static String VersionName; 

	static String WhatsNewText;
	static Utilities utl = new Utilities();

	public static void app_launched(Context mContext) {

		VersionName = utl.GetVersionName(mContext);
		
		// The stored version is only saved when "Got it" is tapped, so this dialog shows on every
		// launch until the user confirms it; it can't be closed any other way, so settings chosen
		// after it are not reset on the next launch.
		if (!utl.getStringFromShared("CurrentVersionNumber", "", mContext).equals(VersionName)){
				
				//Reset the first launch date
				SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
		    	editor.putLong("date_firstlaunch", System.currentTimeMillis());
		    	editor.commit();
				
				//Put default popup style for every update
				utl.setStringIntoShared("popupstyle", "red", mContext);
				
				APP_PNAME = mContext.getPackageName();			
				// For any other package name, the title and text keep their earlier values, which
				// are null on the first call.
				if (APP_PNAME.equals("com.elnetra.alertpopup")) 
				{
					APP_TITLE = "Gmail, Missed Call & SMS Popup";
					WhatsNewText = "Whats New  - \n\n1. New feature- added ability to setup multiple Gmail accounts (Experimental)\n\n\n\n\n\n";
				}else if (mContext.getPackageName().equals("com.elnetra.alertpopuplite"))
				{
					APP_TITLE = "Notiffication: Gmail, Whatsapp etc.";
					WhatsNewText = "Whats New  - \n\n1. Added notification support for Whatsapp, Facebook and Twitter messages too\n\n" +
							"2. Now this app will also work for multiple Gmail accounts \n\n" +
							"\n\n\n\n\n\n";
				}
				
				showWhatsNewDialog(mContext);
		}
	}

	public static void showWhatsNewDialog(final Context mContext) {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //Yes button clicked
		        	utl.setStringIntoShared("CurrentVersionNumber", VersionName, mContext);
		            break;
		        }
		    }
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// For example, the title reads "(Gmail, Missed Call & SMS Popup - v2.1)".
		builder.setTitle("("+ APP_TITLE + " - v" + VersionName + ")");
		builder.setMessage(WhatsNewText).setPositiveButton("Got it", dialogClickListener).setCancelable(false).show();
	}
	

}
