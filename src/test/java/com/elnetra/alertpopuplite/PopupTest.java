/*
 * Checks what the popup keeps and shows by starting MainActivity directly with the extras the
 * receivers send. Tests can therefore stack several alerts, set stored preferences first, and then
 * inspect the rows, title, colours, animation and stored copy. Other tests cover the colour
 * picker's write to shared preferences and quiet-time windows that cross midnight. They also cover
 * a ringing phone or ringing clock alarm holding the popup back, and ServiceScreenOn reopening it
 * from the stored copy on screen-on.
 */
package com.elnetra.alertpopuplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** What the popup keeps, shows, orders and clears, whoever opened it. */
public class PopupTest extends AlertTestBase {

	/**
	 * Every call builds a new activity, but pending alerts accumulate in the static lists of
	 * ServiceScreenOn, so the last popup also shows the earlier alerts.
	 */
	MainActivity open(String reciever, String number, String sms) {
		Intent intent = new Intent(app, MainActivity.class).putExtra("reciever", reciever)
				.putExtra("incomingphonenumber", number).putExtra("smsmessage", sms);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Calendar wraps past midnight, so at 23:30 an offset of 60 gives "00:30".
	 */
	static String minutesFromNow(int minutes) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, minutes);
		return new SimpleDateFormat("HH:mm").format(time.getTime());
	}

	@Test
	public void secondAlertAddsRowGroupedByTypeAndDismissClearsEverything() {
		open("sms", "+1222", "first");
		// Text before the first &c is skipped by the pattern, and the "DDEmailDD - " prefix is
		// stripped from the name.
		ServiceScreenOn.strEmails = "@@@@@1@&cDDEmailDD - Anna &c\n&mHi&m\n&d12/12/2026 09:15 AM&d";
		open("gmail", null, null);
		MainActivity popup = open("missedcall", "+1333", null);

		assertEquals(3, rows(popup).size());
		// grouped: missed call, SMS, Gmail, whatever the arrival order
		assertEquals("+1333", rows(popup).get(0)[0]);
		assertEquals("first", rows(popup).get(1)[1]);
		// The date column shows only the time part of the record's date.
		assertEquals("09:15 AM", rows(popup).get(2)[2]);
		assertEquals("Missed Call (1)  SMS (1)  Gmail (1)", popup.getTitle().toString());
		// The stored copy is a JSON array of every pending alert, so it contains the SMS sender.
		assertTrue(util.getStringFromShared("msgListStored", "", app).contains("+1222"));

		popup.findViewById(R.id.button1).performClick();
		assertTrue(popup.isFinishing());
		assertTrue(ServiceScreenOn.msgList.isEmpty());
		assertTrue(ServiceScreenOn.msgListSorted.isEmpty());
		// The default "x" shows the key was overwritten with an empty string rather than left
		// unset.
		assertEquals("", util.getStringFromShared("msgListStored", "x", app));
		// With nothing pending, a screen-on open finishes at once.
		assertTrue(open("screenon", null, null).isFinishing());
	}

	@Test
	public void arrivalOrderKeepsOrderAndStyleAnimationAndColoursApply() {
		// Arrival order keeps the SMS first, although grouping would put the missed call first.
		util.setStringIntoShared("messagesorder", "Arrival", app);
		util.setStringIntoShared("popupstyle", "black", app);
		util.setStringIntoShared("listviewanimation", "1", app);
		util.setStringIntoShared("headercolor", String.valueOf(Color.YELLOW), app);
		util.setStringIntoShared("BackGroundSelected", String.valueOf(Color.BLUE), app);
		util.setStringIntoShared("BorderSelected", String.valueOf(Color.RED), app);
		open("sms", "+1222", "first");
		MainActivity popup = open("missedcall", "+1333", null);

		assertEquals("+1222", rows(popup).get(0)[0]);
		ListView list = popup.findViewById(android.R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		// Style "black" paints the row black, while the stored header colour sets the name's text
		// colour.
		assertEquals(Color.BLACK, ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(Color.YELLOW, ((android.widget.TextView) row.findViewById(R.id.name)).getCurrentTextColor());
		// Animation "1" slides the row in from the right as a TranslateAnimation.
		assertTrue(row.getAnimation() instanceof TranslateAnimation);
		assertEquals(Color.BLUE, ((ColorDrawable) list.getBackground()).getColor());
		assertEquals(Color.RED, ((ColorDrawable) popup.findViewById(R.id.linearLayout1).getBackground()).getColor());
	}

	@Test
	public void colourPickerStoresClickedColourForItsTargetOnly() {
		ActivityController<FirrstTime> host = Robolectric.buildActivity(FirrstTime.class).setup();
		new ColorPickerDialog(host.get(), false, true, false, false, false).show();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
		// Position 3 of the grid is stored as a decimal int under "bodycolor" only, and the click
		// closes the dialog.
		grid.performItemClick(null, 3, 0);

		assertEquals(String.valueOf(Color.parseColor("#ff0000")), util.getStringFromShared("bodycolor", "", app));
		assertEquals("", util.getStringFromShared("headercolor", "", app));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void quietTimeKeepsAlertPendingAndScreenOnShowsItAfterwards() {
		util.setBooleanIntoShared("checkboxquiettime", true, app);
		// starts before and ends after now, across midnight when now is late evening
		util.setStringIntoShared("starttime", minutesFromNow(-60), app);
		util.setStringIntoShared("endtime", minutesFromNow(60), app);
		// The popup finishes at once, yet the alert stays pending in msgList.
		assertTrue(open("missedcall", "+1333", null).isFinishing());
		assertEquals(1, ServiceScreenOn.msgList.size());

		// Idling the main looper delivers each screen-on broadcast to the created service.
		ServiceScreenOn service = Robolectric.buildService(ServiceScreenOn.class).create().get();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// Still inside quiet time, screen-on starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		// a call in progress also holds it back
		util.setBooleanIntoShared("checkboxquiettime", false, app);
		ServiceScreenOn.phonestate = "RINGING";
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// after a restart of the process only the stored copy is left
		ServiceScreenOn.phonestate = "IDLE";
		ServiceScreenOn.msgList.clear();
		ServiceScreenOn.msgListSorted.clear();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// The popup is rebuilt from msgListStored, since both lists were cleared.
		assertEquals("+1333", rows(popup()).get(0)[0]);
		service.onDestroy();
	}

	@Test
	public void quietTimeWindowMayCrossMidnight() {
		util.setBooleanIntoShared("checkboxquiettime", true, app);
		// Each entry holds the start and end offsets in minutes from now and whether now falls
		// inside. At 12:00, { "60", "-60" } runs from 13:00 through midnight to 11:00 and excludes
		// now, while { "-60", "-120" } runs from 11:00 to 10:00 and includes it.
		String[][] windows = { { "-60", "60", "true" }, { "60", "120", "false" }, { "60", "-60", "false" },
				{ "-60", "-120", "true" } };
		for (String[] window : windows) {
			util.setStringIntoShared("starttime", minutesFromNow(Integer.parseInt(window[0])), app);
			util.setStringIntoShared("endtime", minutesFromNow(Integer.parseInt(window[1])), app);
			// The assertion message names the failing window.
			assertEquals(window[0] + " to " + window[1], Boolean.parseBoolean(window[2]), util.IsItQuietTime(app));
		}
	}

	@Test
	public void clockAlarmHoldsPopupBackUntilItsDone() {
		AlarmOnBroadcast receiver = new AlarmOnBroadcast();
		// The alarm broadcast sets the static AlarmIsOn, so the popup finishes without showing.
		receiver.onReceive(app, new Intent(AlarmOnBroadcast.ALARM_ALERT_ACTION_NEXUS));
		assertTrue(ServiceScreenOn.AlarmIsOn);
		assertTrue(open("missedcall", "+1333", null).isFinishing());

		receiver.onReceive(app, new Intent("com.android.deskclock.ALARM_DONE"));
		assertFalse(ServiceScreenOn.AlarmIsOn);
		// Once the done broadcast clears the flag, a plain screen-on open shows the alert that
		// waited.
		assertEquals(1, rows(open("screenon", null, null)).size());
	}
}
