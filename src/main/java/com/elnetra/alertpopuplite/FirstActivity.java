/*
 * Launch stub that starts the AlertPopupSettingsMain_Pref settings screen in a new task and
 * finishes at once, so it never shows its own layout.
 */
package com.elnetra.alertpopuplite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FirstActivity extends Activity {

	Utilities util = new Utilities();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent dialogIntent = new Intent(getApplicationContext(),
				AlertPopupSettingsMain_Pref.class);
		// Starting an activity from the application context rather than an activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(dialogIntent);
		finish();

	}

}
