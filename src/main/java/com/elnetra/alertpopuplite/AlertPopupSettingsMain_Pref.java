/*
 * Builds the settings screen entry by entry in onCreate and installs it only once every entry is
 * added, so the order of the calls is the order the user sees. Check boxes and lists persist their
 * values through the preference framework. The SMS and missed-call boxes also switch their
 * broadcast receivers through the shared BootCompleted field as they change. Colour entries open a
 * ColorPickerDialog with one target flag set. After installing the screen, onCreate runs
 * WhatsNew.app_launched and starts ServiceScreenOn when its static flag reads false.
 */
package com.elnetra.alertpopuplite;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;

/**
 * The settings screen, built in code: each entry stores its value under the key that the rest of
 * the app reads, or opens the screen that does.
 */
public class AlertPopupSettingsMain_Pref extends PreferenceActivity {

	/**
	 * One instance serves every check box listener; only its SMS and missed-call enable and
	 * disable methods are called.
	 */
	BootCompleted boot = new BootCompleted();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

		AddCheckBox(screen, "checkboxalertpopup", "Popup alerts", "Master switch for notification popups");
		AddCheckBox(screen, "checkboxmissedcall", "Missed calls", null);
		AddCheckBox(screen, "checkboxsms", "SMS", null);
		AddCheckBox(screen, "checkboxgmail", "Gmail", null);
		AddCheckBox(screen, "checkboxwhatsapp", "WhatsApp", "Premium version only");
		AddCheckBox(screen, "checkboxfacebook", "Facebook", "Premium version only");
		AddCheckBox(screen, "checkboxtwitter", "Twitter", "Premium version only");
		AddCheckBox(screen, "checkboxquiettime", "Quiet time", "No popup between start and end");
		// The two quiet-time entries open the same TimerPicker and differ only in the "reciever"
		// extra, "start" or "end".
		AddScreen(screen, "Quiet time start", new Intent(this, TimerPicker.class).putExtra("reciever", "start"));
		AddScreen(screen, "Quiet time end", new Intent(this, TimerPicker.class).putExtra("reciever", "end"));
		// These entries store nothing themselves: a plain Preference carrying an intent launches
		// that activity when tapped.
		AddScreen(screen, "Reminder interval", new Intent(this, NumberPicker.class));

		// Entries and values are parallel arrays: the label at index i stores the value at index
		// i, so picking "Red" stores "red", which is also the default.
		AddList(screen, "popupstyle", "Row style", "red",
				new String[] { "Default", "Minimal", "Colored", "White", "Red", "Green", "Black colored", "Yellow", "Black", "Black with icon" },
				new String[] { "default", "minimal", "colored", "white", "red", "green", "blackcolored", "yellow", "black", "blackicon" });
		// Values are the digit strings "0" to "4", stored as strings; the default "0" is the label
		// None.
		AddList(screen, "listviewanimation", "Row animation", "0",
				new String[] { "None", "Slide in from the right", "Rise from below", "Grow", "Stretch" },
				new String[] { "0", "1", "2", "3", "4" });
		// MainActivity sorts pending alerts by icon number only when this setting reads as
		// grouped, otherwise it keeps arrival order.
		AddList(screen, "messagesorder", "Message order", "Grouped",
				new String[] { "Grouped by type", "Arrival order" },
				new String[] { "Grouped", "Arrival" });

		// In each call exactly one of the five flags is true, which selects the colour the
		// dialog's pick applies to.
		AddColour(screen, "Header colour", true, false, false, false, false);
		AddColour(screen, "Body colour", false, true, false, false, false);
		AddColour(screen, "Date colour", false, false, true, false, false);
		AddColour(screen, "Background colour", false, false, false, true, false);
		AddColour(screen, "Border colour", false, false, false, false, true);

		AddScreen(screen, "Introduction", new Intent(this, FirrstTime.class));
		// Opens the system screen where notification-listener access is granted.
		AddScreen(screen, "Notification access", new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));

		setPreferenceScreen(screen);

		WhatsNew.app_launched(this);

		// The same check MainActivity makes, so opening either screen starts the service if the
		// flag is still false.
		if (!ServiceScreenOn.bServiceStarted) {
			startService(new Intent(getApplicationContext(), ServiceScreenOn.class));
		}
	}

	/**
	 * Every check box gets the same listener, which acts only on the SMS and missed-call keys and
	 * otherwise just lets the change be saved.
	 */
	void AddCheckBox(PreferenceScreen screen, String key, String title, String summary) {
		CheckBoxPreference checkBox = new CheckBoxPreference(this);
		checkBox.setKey(key);
		checkBox.setTitle(title);
		checkBox.setSummary(summary);
		// SMS and missed calls come through receivers that are only enabled while switched on.
		checkBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// For a CheckBoxPreference the new value arrives as a Boolean holding the box's
				// new state.
				boolean on = (Boolean) newValue;
				if (preference.getKey().equals("checkboxsms")) {
					if (on) boot.EnableBroadcastsSMS(getApplicationContext());
					else boot.DisableBroadcastsSMS(getApplicationContext());
				} else if (preference.getKey().equals("checkboxmissedcall")) {
					if (on) boot.EnableBroadcastsMissedCall(getApplicationContext());
					else boot.DisableBroadcastsMissedCall(getApplicationContext());
				}
				// Returning true lets the framework persist the new value; false would discard the
				// change.
				return true;
			}
		});
		screen.addPreference(checkBox);
	}

	void AddScreen(PreferenceScreen screen, String title, Intent intent) {
		Preference preference = new Preference(this);
		preference.setTitle(title);
		preference.setIntent(intent);
		screen.addPreference(preference);
	}

	void AddList(PreferenceScreen screen, String key, String title, String defaultValue, String[] entries, String[] values) {
		ListPreference list = new ListPreference(this);
		list.setKey(key);
		list.setTitle(title);
		list.setDialogTitle(title);
		list.setEntries(entries);
		list.setEntryValues(values);
		list.setDefaultValue(defaultValue);
		// The "%s" summary makes ListPreference show the label of the current value instead of
		// fixed text.
		list.setSummary("%s");
		screen.addPreference(list);
	}

	/**
	 * The five flags are final so the click listener can hand them to the dialog later.
	 */
	void AddColour(PreferenceScreen screen, String title, final boolean header, final boolean body,
			final boolean date, final boolean background, final boolean border) {
		Preference preference = new Preference(this);
		preference.setTitle(title);
		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// A new dialog is built on every click, with this activity as its context.
				new ColorPickerDialog(AlertPopupSettingsMain_Pref.this, header, body, date, background, border).show();
				return true;
			}
		});
		screen.addPreference(preference);
	}
}
