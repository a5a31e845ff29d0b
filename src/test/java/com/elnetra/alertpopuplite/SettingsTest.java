/*
 * Robolectric tests of the settings flow: FirstActivity finishes and starts
 * AlertPopupSettingsMain_Pref, which shows a what's-new dialog until "Got it" stores the version
 * number. Each entry is clicked by title as a user would tap it, and the tests check the shared
 * preference keys it writes, the receivers it switches, or the activity, system screen or dialog
 * it opens. TimerPicker and its TimePickerDialog are tested on their own for the zero-padded time
 * they store.
 */
package com.elnetra.alertpopuplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** FirstActivity opens the settings screen, whose entries store what the rest of the app reads. */
public class SettingsTest extends AlertTestBase {

	/**
	 * Consumes FirstActivity's next started intent and builds the settings screen from it, so each
	 * call is a fresh launch.
	 */
	AlertPopupSettingsMain_Pref launch() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertTrue(first.isFinishing());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AlertPopupSettingsMain_Pref.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(AlertPopupSettingsMain_Pref.class, started).setup().get();
	}

	/** Clicks the entry with this title as a user taps it in the list. */
	static void click(AlertPopupSettingsMain_Pref settings, String title) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		// Uses the preference index as the list position, which holds while each top-level entry
		// takes one row.
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			if (screen.getPreference(i).getTitle().equals(title)) {
				settings.getListView().performItemClick(null, i, i);
				return;
			}
		}
		// Fails the test when no entry has the given title.
		throw new AssertionError("no entry " + title);
	}

	@Test
	public void launchShowsWhatsNewUntilGotItStoresVersion() {
		launch();
		AlertDialog whatsNew = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(whatsNew.isShowing());
		// Back does not close it; only "Got it" does, so the version is stored before any setting changes
		whatsNew.onBackPressed();
		assertTrue(whatsNew.isShowing());
		// Launching also starts ServiceScreenOn.
		assertEquals(ServiceScreenOn.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		whatsNew.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click before the stored version is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1.0", util.getStringFromShared("CurrentVersionNumber", "", app));

		// Clearing the last dialog makes the null check prove the second launch shows none.
		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void checkBoxesStoreTheirKeysAndSwitchTheirReceivers() {
		AlertPopupSettingsMain_Pref settings = launch();
		// Pairs each title with its key; every box starts unchecked, so one click turns it on.
		String[][] boxes = { { "Popup alerts", "checkboxalertpopup" }, { "Missed calls", "checkboxmissedcall" },
				{ "SMS", "checkboxsms" }, { "Gmail", "checkboxgmail" }, { "WhatsApp", "checkboxwhatsapp" },
				{ "Facebook", "checkboxfacebook" }, { "Twitter", "checkboxtwitter" }, { "Quiet time", "checkboxquiettime" } };
		for (String[] box : boxes) {
			click(settings, box[0]);
			assertTrue(box[1], util.getBooleanFromShared(box[1], false, app));
		}
		// Turning on every box, Gmail, WhatsApp, Facebook and Twitter included, still does not
		// count as the full version.
		assertFalse(util.IsMeFullVersion2(app));

		PackageManager pm = app.getPackageManager();
		ComponentName sms = new ComponentName(app, SMSReceiver.class);
		ComponentName calls = new ComponentName(app, MissedCallReceiver.class);
		// The loop turned both switches on; clicking them again turns them off and disables both
		// receivers.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(sms));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(calls));
		click(settings, "SMS");
		click(settings, "Missed calls");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(sms));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(calls));
	}

	@Test
	public void listsStoreChosenValue() {
		AlertPopupSettingsMain_Pref settings = launch();
		// Each row is title, key, item index and expected stored value; picking item 9 of "Row
		// style" stores "blackicon".
		String[][] lists = { { "Row style", "popupstyle", "9", "blackicon" }, { "Row animation", "listviewanimation", "3", "3" },
				{ "Message order", "messagesorder", "1", "Arrival" } };
		for (String[] list : lists) {
			click(settings, list[0]);
			AlertDialog dialog = (AlertDialog) ((ListPreference) settings.findPreference(list[1])).getDialog();
			shadowOf(dialog).clickOnItem(Integer.parseInt(list[2]));
			// the preference posts this dismiss to the dialog's window, which Robolectric never attaches
			dialog.dismiss();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(list[1], list[3], util.getStringFromShared(list[1], "", app));
		}
		// The "Arrival" order is not grouped.
		assertFalse(util.MessageOrderGrouped(app));
	}

	@Test
	public void entriesOpenTheirScreensAndDialogs() {
		AlertPopupSettingsMain_Pref settings = launch();
		// Each row is title, expected activity class and expected "reciever" extra; null means the
		// extra is absent.
		String[][] screens = { { "Quiet time start", TimerPicker.class.getName(), "start" },
				{ "Quiet time end", TimerPicker.class.getName(), "end" },
				{ "Reminder interval", NumberPicker.class.getName(), null },
				{ "Introduction", FirrstTime.class.getName(), null } };
		for (String[] screen : screens) {
			click(settings, screen[0]);
			Intent started = shadowOf(settings).getNextStartedActivity();
			assertEquals(screen[1], started.getComponent().getClassName());
			assertEquals(screen[2], started.getStringExtra("reciever"));
		}
		click(settings, "Notification access");
		// Notification access opens the system listener settings by action, not by class.
		assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

		click(settings, "Border colour");
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog && picker.isShowing());
		// "Border colour" opens the picker with the border flag set and the header flag clear.
		assertTrue(((ColorPickerDialog) picker).BorderSelected);
		assertFalse(((ColorPickerDialog) picker).HeaderSelected);
	}

	@Test
	public void timerPickerStoresPaddedTime() {
		ActivityController<TimerPicker> picker = Robolectric.buildActivity(TimerPicker.class,
				new Intent().putExtra("reciever", "end")).setup();
		android.app.TimePickerDialog dialog = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hour 7 and minute 5 are stored padded as "07:05" under "endtime", and the picker
		// finishes.
		dialog.updateTime(7, 5);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("07:05", util.getStringFromShared("endtime", "", app));
		assertTrue(picker.get().isFinishing());
	}
}
