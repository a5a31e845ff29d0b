/*
 * Starts FirstActivity as the launcher would, builds the settings screen it opens, and prints that
 * screen's title, any showing dialog, and one line per entry with its state and summary.
 */
package com.elnetra.alertpopuplite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does (README: mvn -B -q test -Dtest=StartApp) and prints the
 * screen that FirstActivity opens. Not a test: surefire's default patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Robolectric.buildActivity(FirstActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		// FirstActivity starts the settings screen through this intent.
		Intent next = shadowOf(app).getNextStartedActivity();
		AlertPopupSettingsMain_Pref settings = Robolectric
				.buildActivity(AlertPopupSettingsMain_Pref.class, next).setup().get();

		System.out.println("FirstActivity started " + next.getComponent().getShortClassName());
		System.out.println("Screen: " + settings.getTitle());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog is printed only when one exists and is still showing.
		if (dialog != null && dialog.isShowing()) {
			// Blank lines in the message become " / " so the dialog prints on one line, followed
			// by its positive button label.
			System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText()
					.toString().trim().replace("\n\n", " / ") + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		}
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference preference = screen.getPreference(i);
			// Checkboxes print [x] or [ ]; other entries print the action of an intent without a
			// component, the short class name otherwise, or nothing if they have no intent.
			String state = preference instanceof CheckBoxPreference
					? (((CheckBoxPreference) preference).isChecked() ? "[x]" : "[ ]")
					: preference.getIntent() == null ? ""
					: preference.getIntent().getComponent() == null ? "opens " + preference.getIntent().getAction()
					: "opens " + preference.getIntent().getComponent().getShortClassName();
			System.out.println("  " + preference.getTitle() + "  " + state
					+ (preference.getSummary() != null ? "  (" + preference.getSummary() + ")" : ""));
		}
	}
}
