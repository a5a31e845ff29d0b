package com.elnetra.alertpopuplite;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public class Utilities {
	
	/**
	 * Counts items by image number and builds a fixed-order summary: missed calls, then SMS, then
	 * Gmail. Numbers other than 1 to 3 are not counted, and an empty list gives "". For example, 2
	 * missed calls and 5 SMS give "Missed Call (2)  SMS (5)  ".
	 */
	public String GetNotificationText(ArrayList<ItemDetails> image_details, Context _ctx, Boolean bSummary) 
  	{
  		String finalmessage = "";
  		//SMS (5) Missed Call (1)
  		int GmailCount = 0;
  		int SMSCount = 0;
  		int MissedCall = 0;
  		
  		ItemDetails temp = null;
  		for (Iterator<ItemDetails> iterator = image_details.iterator(); iterator.hasNext(); ) {
  			temp = iterator.next();
  			switch(temp.getImageNumber())
  			{
  				case 1:	//Missed Call
  					MissedCall++;
  					break;
  				case 2:	//SMS
  					SMSCount++;
  					break;
  				case 3:	//Gmail
  					GmailCount++;
  					break;
  			}
  			
  		}
  		if (MissedCall > 0) 
  		{
  			finalmessage = finalmessage + "Missed Call (" + String.valueOf(MissedCall) + ")" + "  ";
  		}
  		if (SMSCount > 0) 
  		{
  			finalmessage = finalmessage + "SMS (" + String.valueOf(SMSCount) + ")" + "  ";
  		}
  		if (GmailCount > 0) 
  		{
  			finalmessage = finalmessage + "Gmail (" + String.valueOf(GmailCount) + ")";
  		}
  		
  		return finalmessage;
  	}
	
	//Get Version name from Manifest
    public String GetVersionName(Context mContext) 
    {
	   // Stays "" when the package lookup fails, so callers comparing versions see an empty name
	   // rather than an exception.
	   String versionName = "";
	   try
	   {
		    versionName = mContext.getPackageManager()
		       .getPackageInfo(mContext.getPackageName(), 0).versionName;
	   } 
	   catch (PackageManager.NameNotFoundException e) 
	   {
		   //Not required so silently failing
	   }
	   return versionName;
   	}
   
	public void ToastMessage(Context ctx, boolean isShort, String Message) 
	{
		if (isShort) {
			Toast.makeText(ctx, Message, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(ctx, Message, Toast.LENGTH_LONG).show();
		}
	}

	
	//Identify if this is paid version
	//If it IS PAID then change it to true
	public boolean IsMeFullVersion(Context ctx)
	{
		// The value is overwritten straight away, so this always returns true.
		boolean bSetVal = false;
		bSetVal = true;
		
		return bSetVal;
	}
	
	
	public boolean IsMeFullVersion2(Context ctx)
	{
		boolean bSetVal = false;
		// Reads the stored "premiumversion" flag and defaults to false when it has never been
		// written.
		bSetVal = getBooleanFromShared("premiumversion", false, ctx);
		return bSetVal;
	}
	
	public Intent AddFlagToIntent(Intent intent)
	{
		// Adds to whatever flags the intent already has. The flag set differs on KitKat (API 19)
		// and above.
		if (IsKITKATorAbove())
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}else{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		}
		return intent;
	}
	
	
	public String IMEInumber(Context _ctx)
	{
		TelephonyManager telephonyManager = (TelephonyManager) _ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
	}
	
	public Intent setFlagToIntent(Intent intent)
	{
		// Unlike AddFlagToIntent, this replaces every flag already on the intent.
		if (IsKITKATorAbove())
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}else{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		}
		return intent;
	}

	
	public boolean IsThisInExclusionList(String checkthis, Context _ctx)
	{
		boolean bFound = false;
		// The list is stored as one ";"-separated string, and matching is case-insensitive in both
		// loops.
		String ListViewMsg = getStringFromShared("ListViewMessage", "", _ctx);
		//For Gmail..
		if (ListViewMsg.length()>0) 
		{
			String[] ExclusionList = getStringFromShared("ListViewMessage", "", _ctx).split(";");
			if (checkthis.length()>0) 
			{
				for(int i=0; i<ExclusionList.length; i++)
				{
					if (ExclusionList[i].toLowerCase().contains(checkthis.toLowerCase())){
						bFound = true;
						break;
					}
				}
				
			}
			// Each queued Gmail message is checked to see whether it contains any list entry.
			if (!bFound && ServiceScreenOn.msgGmail !=null && ServiceScreenOn.msgGmail.size() > 0) { //Check for other messages
				Iterator<String> iterator = null;
				try{
					iterator = ServiceScreenOn.msgGmail.iterator();
				}catch(Exception e)
				{
					Log.e("TrendDroid", "Erro in iterator :" + e.getLocalizedMessage());
				}
		        while (iterator.hasNext()) {
		            String GmailMessage = iterator.next();
		            	for(int i=0; i<ExclusionList.length; i++)
						{
		            		if (GmailMessage.toLowerCase().contains(ExclusionList[i].toLowerCase())){
								bFound = true;
								break;
							}
						}
		         }
			}
		}
		return bFound;
	}
	
	
	//Below method is used to identify if alarm is set to ring..
	//The hour is fixed, so this currently always returns false
	public boolean IsAlarmTime(Context ctx) {
		// The hour is fixed at 11, so the 22 to 23 range never matches.
		int hours = 11; 
		return hours >= 22 && hours <= 23;
	}
	
	public boolean IsItQuietTime(Context ctx)
	{
		boolean bReturn = false;	
		
		//Only check when quiet time is enabled and both times are set
		if (getBooleanFromShared("checkboxquiettime", false, ctx) && getStringFromShared("starttime", "", ctx).length() != 0 && getStringFromShared("endtime", "", ctx).length() != 0)
		{
			String StringTotalStartTime = null;
	        String StringTotalEndTime = null;
	        
	        if (getStringFromShared("starttime", "", ctx).length() > 0) {
	        	StringTotalStartTime = getStringFromShared("starttime", "", ctx);
			}
	        
	        if (getStringFromShared("endtime", "", ctx).length() > 0) {
				StringTotalEndTime = getStringFromShared("endtime", "", ctx);
			}
	             
	        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

	        Date EndTime = null;
	        Date StartTime = null;
	        	try {  
	        		EndTime = dateFormat.parse(StringTotalEndTime);
	            	StartTime = dateFormat.parse(StringTotalStartTime);
	            	
	            } catch (ParseException e) {
	                e.printStackTrace();
	            }
	             
	            Date CurrentTime = null;
	            Calendar calender = Calendar.getInstance();
	            		
	            try {
	            		// Formatting and reparsing keeps only hour and minute, so all three Dates
	            		// share the same base day and compare by time of day.
	            		CurrentTime = dateFormat.parse(dateFormat.format(calender.getTime()));
	            
	            } catch (ParseException e) {
					e.printStackTrace();
	            }
	        
	        boolean bNextDay = false;
	        
	        // If the end is earlier than the start, the window crosses midnight. For example,
	        // start 22:00 and end 07:00 make 23:30 and 06:00 quiet, but 12:00 is not.
	        if (EndTime.before(StartTime))
            {
                //End time before start time means the quiet time spans midnight
                bNextDay = true;
            }
	        
	        //If same day and currenttime is before time setup by user then that is quiet time
	        if (bNextDay == false && (CurrentTime.before(EndTime) || CurrentTime.equals(EndTime)) && (CurrentTime.after(StartTime) || CurrentTime.equals(StartTime))) {
				bReturn = true;
			} //If next day and Currenttime is before time setup by user OR CurrentTime is after user stored time then that is quiet time
	        else if (bNextDay == true && (CurrentTime.before(EndTime) || CurrentTime.equals(EndTime) || CurrentTime.after(StartTime) || CurrentTime.equals(StartTime))) {
	        	bReturn = true;
			}
		}
		
		return bReturn;
	}
	   
	public boolean MessageOrderGrouped(Context ctx)
	{
		boolean bIstrue = false;
		// The default is "Grouped", so an unset preference counts as grouped. The check is a
		// case-insensitive contains.
		String messageorder = getStringFromShared("messagesorder", "Grouped", ctx);
		if (messageorder.toLowerCase().contains("Grouped".toLowerCase())) {
			bIstrue = true;
		}
		return bIstrue;
	}
	
	public boolean IsMeVersion2(Context ctx)
	{
		boolean bSetVal = false;
		// Always returns false.
		return bSetVal;
	}
	
	public boolean HasTrialEnded()
	{
		String PassedinDate = "2013-05-30";
		boolean bTrialEnded = false;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date trialedDate = null; // Trial end date
		Date currentdate = new Date();
		
		try {
			trialedDate = formatter.parse(PassedinDate);
			// Only the year, month and day at the start of the current date's string are parsed.
			currentdate = formatter.parse(currentdate.toGMTString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (currentdate.after(trialedDate)) 
		{
			bTrialEnded = true;
		}		
		return bTrialEnded;
	}
	
	//Cleanup all the values of features which are removed from this version
	public void Disablefullfeatures(Context ctx)
	{
		// Blank values overwrite these keys rather than removing them.
		setStringIntoShared("headercolor", "", ctx);
		setStringIntoShared("bodycolor", "", ctx);
		setStringIntoShared("bodyfontsize", "", ctx);
		setStringIntoShared("bodyfont", "", ctx);
		setStringIntoShared("BackGroundSelected", "", ctx);
	}
	
	
	//Get contact name by number if exist in contact list
	public String getContactDisplayNameByNumber(String number, Context ctx) {
		
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		// Returns "Name (number)" when a contact matches and the bare number otherwise, including
		// when the lookup fails. Only the first matching row is used.
		String name = number;
		 ContentResolver contentResolver = ctx.getContentResolver();
		Cursor contactLookup = contentResolver.query(uri, new String[] { ContactsContract.PhoneLookup._ID,
		        ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		try{
			if (contactLookup != null && contactLookup.getCount() > 0) {
			    contactLookup.moveToNext();
			    name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			    name = name + " (" + number + ")";
			}
		}catch(Exception e)
		{
			name = number;
		}finally {
			// The cursor is closed on every path, including after an exception.
			if(contactLookup != null)
				contactLookup.close();
		}
		return name;
	}
	
	public String getDate(long milliSeconds)
	{  
		// "hh" with "aa" gives 12-hour time in the device time zone, for example "05/03/2014 02:07
		// PM".
		String dateFormat = "dd/MM/yyyy hh:mm aa"; 
		// Create a DateFormatter object for displaying date in specified format.  
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);  

		// Create a calendar object that will convert the date and time value in milliseconds to date. 
		Calendar calendar = Calendar.getInstance();  
		calendar.setTimeInMillis(milliSeconds);  
		return formatter.format(calendar.getTime());  
	}  
	
	//Logging is disabled
	public void logging(String sTag, String sMessage)
	{
	}
	
	public void toast_status(String Message)
	{
	}
	
	//This is for storing logs into shared
	public void personallogging(String Message, Context ctx) 
	{
		String Tag="Gmail -";
		// Both branches append the same way. Each entry becomes a new line like "(20140305_140700)
		// -text", with "Gmail -" removed, and the stored log keeps growing.
		if (Message.contains(Tag) && getBooleanFromShared("EnabledLogging", false, ctx)) 	//ProcessMessage - Gmail - 
		{			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String currentDateandTime = sdf.format(new Date());
			//if it is already contains then append it..
			String thisMessage = getStringFromShared("PersonalLogging", "", ctx);
			thisMessage = thisMessage + "\n" + "(" + currentDateandTime + ") -" + Message.replace(Tag, "");
			setStringIntoShared("PersonalLogging", thisMessage, ctx);
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String currentDateandTime = sdf.format(new Date());
			//if it is already contains then append it..
			String thisMessage = getStringFromShared("PersonalLogging", "", ctx);
			thisMessage = thisMessage + "\n" + "(" + currentDateandTime + ") -" + Message.replace(Tag, "");
			setStringIntoShared("PersonalLogging", thisMessage, ctx);
		}
	}
	
	public void SpecificLogMessages(String Message)
	{
	}
	
	public boolean HasThisManyDaysSinceLaunch(Context context, int DaysSince)
	{
		// A stored 0 means no launch has been recorded. The first call saves the current time, so
		// that call returns true only when DaysSince is 0 or less.
		Long date_firstLaunch = getLongFromShared("date_firstlaunch", 0, context);

		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			setLongIntoShared("date_firstlaunch", date_firstLaunch, context);
		}
		
	    // The long cast stops int overflow. For example, 30 days is 2,592,000,000 ms, which is
	    // above Integer.MAX_VALUE, and 3 days is 259,200,000 ms.
	    if (System.currentTimeMillis() >= date_firstLaunch +
	            ((long) DaysSince * 24 * 60 * 60 * 1000)) 
	    		{
	    			return true;
	    		}
	    		return false;
	}
		
	//Gettting data from shared folder
	public String getStringFromShared(String Tag, String ReturnIfNotFound, Context ctx) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		return prefs.getString(Tag, ReturnIfNotFound);
	}
	
	//Persisting data to shared folder
	public void setStringIntoShared(String Tag, String value, Context ctx) {
		SharedPreferences.Editor es = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		es.putString(Tag, value);
    	es.commit();
	}
	
	public int getIntFromShared(String Tag, int ReturnIfNotFound, Context ctx) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		return prefs.getInt(Tag, ReturnIfNotFound);
	}
	
	//Persisting data to shared folder
	public void setIntIntoShared(String Tag, int value, Context ctx) {
		SharedPreferences.Editor es = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		es.putInt(Tag, value);
    	es.commit();
	}
	
	public Long getLongFromShared(String Tag, long value, Context ctx) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		return prefs.getLong(Tag, value);
	}
	
	public void setLongIntoShared(String Tag, long value, Context ctx)
	{
		SharedPreferences.Editor es = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		es.putLong(Tag, value);
    	es.commit();
	}
	
	public boolean CanIRunNotificationReminderNow()
	{
		boolean bListEmpty = false;
		
		//Do not run while the sorted message list exists but is empty
		if (ServiceScreenOn.msgListSorted != null && ServiceScreenOn.msgListSorted.size() == 0) {
			bListEmpty=true;
		} 
		
		return !bListEmpty;
	}
	
	public boolean getBooleanFromShared(String Tag, Boolean value, Context ctx) 
	{
		// Any exception while reading gives false, even when the passed default is true.
		boolean bValue = false;
		
		try {			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			bValue = prefs.getBoolean(Tag, value);
		} catch (Exception e) {
			//if in any case it is creating issue..we assume as false and get back..
		}
		
		return bValue;
	}
	
	public void setBooleanIntoShared(String Tag, Boolean value, Context ctx) {
		SharedPreferences.Editor es = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		es.putBoolean(Tag, value);
    	es.commit();
	}
	
	//Check if we are running on Ice Cream Sandwich or above
	public boolean IsICSorAbove(){
		boolean IsSandwich = false;
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			IsSandwich = true;
		}
		return IsSandwich;
	}
	
	//Will be used to check if user is using KitKat or above
	public boolean IsKITKATorAbove(){
		boolean IsKitKat = false;
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			IsKitKat = true;
		}
		return IsKitKat;
	}
	
	public boolean IsEmulator()
	{
		return Build.MODEL.equals("google_sdk");
	}
	
	//Get arraylist size
	public String getArrayListSize(ArrayList<String> AL)
	{
		return String.valueOf(AL.size());
	}
	
	//Get time only from the passed in date
	public String getTimeOnly(String Date){
		// Returns everything from index 11 onward, for example "2014-03-05 14:07" gives "14:07".
		// Strings shorter than 11 characters throw.
		return Date.substring(11, Date.length());
	}
	
	//Get current date and time in GMT
	public String getCurrentDateAndTime(){
		java.util.Date currentTime = new java.util.Date();
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy hh:mm:ss a z");
		// The output is in GMT whatever the device zone is.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(currentTime);
	}
	
	//Get time difference in seconds between 2 dates in GMT format
	public static long TimeDifferenceInSec(String PassedinDate1, String PassedinDate2){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		Date DateGot = null; 
		Date DateCurrent = null;
		TimeZone tz = TimeZone.getTimeZone("GMT");
		formatter.setTimeZone(tz);
		
		try {
			DateGot = formatter.parse(PassedinDate1);
			DateCurrent = formatter.parse(PassedinDate2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Positive when the second date is later, truncated to whole seconds. For example,
		// "2014-03-05T10:00:00Z" to "2014-03-05T10:01:30Z" gives 90.
		return (DateCurrent.getTime()-DateGot.getTime())/1000;
	}
	
	public String getNameOnly(String FullName)
	{
		if (FullName.contains("(")) { //If email id is there, we will remove that
			return FullName.substring(0, FullName.indexOf("("));
		}else{
			return FullName;
		}
	}
	
	public String popupstyle(Context _ctx)
	{
		// "red" is also the value written back after every update in WhatsNew.
		return getStringFromShared("popupstyle", "red", _ctx);
	}

}
