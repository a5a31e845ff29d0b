/*
 * Lets the user pick a time of day and saves it as a zero-padded "HH:mm" string under a preference
 * key made of the "reciever" extra followed by "time". onCreate reads the extra into a static
 * field and opens the dialog. onCreateDialog seeds the picker from the saved value if there is
 * one, and otherwise from the hour and minute fields. Choosing a time stores it and finishes the
 * activity, and dismissing the dialog also finishes it.
 */
package com.elnetra.alertpopuplite;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

public class TimerPicker extends Activity {

	/**
	 * Because this field is static, it keeps its last value when an intent carries no extra; if it
	 * was never set, the key becomes "nulltime".
	 */
	static String reciever;
	Utilities utl = new Utilities();
	 
	 static final int TIME_DIALOG_ID = 999;
	 
	 private int hour;
	 private int minute;
	 
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);

	  try {
			Bundle in = getIntent().getExtras();
			if (in != null) {
				reciever = (String) in.getSerializable("reciever");
			}
		} catch (Exception e) {
		}
	  
	  showDialog(TIME_DIALOG_ID);

	 }
	 
 public void dismiss() {
	     finish();
	 }

	    @Override
	    protected Dialog onCreateDialog(int id) {
	    	
	    String hr = null;
	    String mm = null;
	    
	        switch (id) {
	        case TIME_DIALOG_ID:
	        	
	        	
	            TimePickerDialog MyTimePicker = null;
	            
	        	if (utl.getStringFromShared(reciever + "time", "", getApplicationContext()).length() > 0) {
	        		String time = utl.getStringFromShared(reciever + "time", "", getApplicationContext());
	        		if (time.length() > 0 ){
	        			
	        			// Expects the two colon-separated parts written by onTimeSet;
	        			// Integer.valueOf then parses "07" as 7.
	        			String str[] = time.split(":");// stored as HH:mm
	        			hr = str[0];
	        			mm = str[1];
	        		}
	        		
	        		// Passing false selects the 12-hour display, but the listener still receives
	        		// the hour as 0 to 23, so the stored value stays in 24-hour form.
	        		MyTimePicker =  new TimePickerDialog(this, timePickerListener, Integer.valueOf(hr), Integer.valueOf(mm), false);
	        		
	                MyTimePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    	            public void onDismiss(DialogInterface dialog) {
	    	                finish();
	    	            }
	    	        });
	                
	        		return MyTimePicker;
	        		
	        	}
	            
	            // With no saved value, the picker opens at the fields' current values, which are 0
	            // and 0 on a fresh activity, so it starts at midnight.
	            MyTimePicker =  new TimePickerDialog(this, timePickerListener, hour, minute, false);
	            
	            MyTimePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
	            public void onDismiss(DialogInterface dialog) {
	                finish();
	            }
	        });
	            
	            
	        return MyTimePicker;
	        }
	        return null;
	    }
	    
	 private TimePickerDialog.OnTimeSetListener timePickerListener =  new TimePickerDialog.OnTimeSetListener() {
	  public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
		  hour = selectedHour;
		  minute = selectedMinute;
		  
		  // For example, choosing 9 and 5 stores "09:05".
		  utl.setStringIntoShared(reciever + "time", pad(hour)+":"+pad(minute), getApplicationContext());
		  
		  finish();
	  }
	 };
	 
	 /**
	  * Adds a leading zero to values below 10, so 7 becomes "07" and 12 stays "12".
	  */
	 private static String pad(int c) {
		    return (c >= 10? String.valueOf(c): "0" + String.valueOf(c));
	 		}
	    
	}
