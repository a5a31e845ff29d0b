/*
 * Robolectric tests that the minutes saved by the NumberPicker screen under "notificationreminder"
 * drive a repeating AlarmManager reminder. Saving the minutes only stores them; the alarm is
 * scheduled once MainActivity shows a pending alert, and the static ServiceScreenOn.btimerstarted
 * flag follows it. Each Alarm.onReceive call either reopens MainActivity with "screenon", stays
 * silent in quiet time, or stops the reminder when nothing is pending.
 */
package com.elnetra.alertpopuplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** NumberPicker's minutes drive the repeating reminder that reopens the popup. */
public class ReminderTest extends AlertTestBase {

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Calls saveminutes directly rather than tapping a button, then requires that saving finishes
	 * the picker.
	 */
	void pick(int minutes) {
		NumberPicker picker = Robolectric.buildActivity(NumberPicker.class).setup().get();
		((android.widget.NumberPicker) picker.findViewById(R.id.number_picker)).setValue(minutes);
		picker.saveminutes(null);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void pickedMinutesScheduleRepeatingReminderThatOpensPopupAndZeroStopsIt() {
		pick(5);
		assertEquals(5, util.getIntFromShared("notificationreminder", 0, app));
		// Storing the interval alone schedules nothing.
		assertNull(alarms().peekNextScheduledAlarm());

		// the popup starts the reminder once it shows pending alerts
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("reciever", "missedcall")
				.putExtra("incomingphonenumber", "+1333")).setup();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// Five minutes gives 5 * 60 * 1000 = 300000 ms between firings.
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		assertTrue(ServiceScreenOn.btimerstarted);

		// Fires the alarm by hand instead of advancing the clock; with one missed call pending it
		// starts the popup again.
		new Alarm().onReceive(app, new Intent(app, Alarm.class));
		Intent reopened = shadowOf(app).getNextStartedActivity();
		assertEquals("screenon", reopened.getStringExtra("reciever"));
		assertEquals(1, rows(Robolectric.buildActivity(MainActivity.class, reopened).setup().get()).size());

		// An interval of 0 cancels the alarm and clears the flag.
		pick(0);
		assertNull(alarms().peekNextScheduledAlarm());
		assertFalse(ServiceScreenOn.btimerstarted);
	}

	@Test
	public void newIntervalReschedulesRunningReminder() {
		pick(5);
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("reciever", "missedcall")
				.putExtra("incomingphonenumber", "+1333")).setup();
		pick(30);
		// A new interval replaces the running alarm rather than adding a second one: 30 minutes is
		// 1800000 ms.
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(30 * 60 * 1000, alarms().peekNextScheduledAlarm().getIntervalMs());
	}

	@Test
	public void reminderIsNotShownInQuietTime() {
		util.setBooleanIntoShared("checkboxquiettime", true, app);
		// The window from 00:00 to 23:59 covers the test's clock time.
		util.setStringIntoShared("starttime", "00:00", app);
		util.setStringIntoShared("endtime", "23:59", app);
		new Alarm().onReceive(app, new Intent(app, Alarm.class));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void reminderStopsItselfWhenNoAlertIsPending() {
		// Schedules the alarm with no alert ever received, so the next firing finds nothing
		// pending.
		util.setIntIntoShared("notificationreminder", 5, app);
		new Alarm().SetAlarm(app);
		assertEquals(1, alarms().getScheduledAlarms().size());

		new Alarm().onReceive(app, new Intent(app, Alarm.class));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(alarms().peekNextScheduledAlarm());
		assertFalse(ServiceScreenOn.btimerstarted);
	}
}
