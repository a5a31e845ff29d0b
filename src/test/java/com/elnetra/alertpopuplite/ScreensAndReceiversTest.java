/*
 * Robolectric tests for screens and receivers outside the alert popup. The intro's text animation
 * repeats forever and only a long enough rightward swipe sends the task back; MySpinnerDialog
 * shows a ProgressDialog that Back does not close. BootCompleted enables or disables SMSReceiver
 * and MissedCallReceiver from the "checkboxsms" and "checkboxmissedcall" preferences, and
 * NotificationService answers "list" and "clearall" command broadcasts.
 */
package com.elnetra.alertpopuplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The intro, the please-wait dialog, the boot receiver and the notification listener's own commands. */
public class ScreensAndReceiversTest extends AlertTestBase {

	@Test
	public void introShakesItsTextAndLongRightSwipeSendsTaskBack() {
		FirrstTime intro = Robolectric.buildActivity(FirrstTime.class).setup().get();
		View text = intro.findViewById(R.id.textView1);
		assertEquals(Animation.INFINITE, text.getAnimation().getRepeatCount());

		// A 400 px leftward swipe and a 400 px rightward swipe do nothing; only the 590 px
		// rightward swipe moves the task back, so the threshold lies above 400 px.
		intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
		intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		assertFalse(shadowOf(intro).isTaskMovedToBack());
		intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 100, 0));
		assertFalse(shadowOf(intro).isTaskMovedToBack());
		intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 600, 100, 0));
		assertTrue(shadowOf(intro).isTaskMovedToBack());
	}

	@Test
	public void pleaseWaitDialogCannotBeCancelled() {
		Activity host = Robolectric.buildActivity(FirrstTime.class).setup().get();
		MySpinnerDialog spinner = new MySpinnerDialog();
		spinner.show(host.getFragmentManager(), "wait");
		// Runs the fragment transaction so the dialog exists and is showing before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = spinner.getDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void bootSetsReceiversToMatchTheirSwitches() {
		PackageManager pm = app.getPackageManager();
		ComponentName sms = new ComponentName(app, SMSReceiver.class);
		ComponentName calls = new ComponentName(app, MissedCallReceiver.class);
		util.setBooleanIntoShared("checkboxsms", true, app);
		// Only the SMS switch is on, so the missed-call receiver is disabled rather than left in
		// its default state.
		new BootCompleted().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(sms));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(calls));

		// Flipping both switches and booting again shows that each boot sets both receivers, not
		// just the ones turned on.
		util.setBooleanIntoShared("checkboxsms", false, app);
		util.setBooleanIntoShared("checkboxmissedcall", true, app);
		new BootCompleted().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(sms));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(calls));
	}

	@Test
	public void listenerCommandsListThenClearNotifications() {
		NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
		// The two active notifications are what the "list" command reports.
		shadowOf(service).addActiveNotification("com.google.android.gm", 1, new Notification());
		shadowOf(service).addActiveNotification("com.whatsapp", 2, new Notification());
		String command = "com.kpbird.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE";

		// The package makes the broadcast reach the app's own service; idling the looper delivers
		// it and the replies.
		app.sendBroadcast(new Intent(command).setPackage(app.getPackageName()).putExtra("command", "list"));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> events = new ArrayList<String>();
		// Keeps only the service's replies, which carry "notification_event".
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if (sent.hasExtra("notification_event"))
				events.add(sent.getStringExtra("notification_event"));
		// Two active notifications produce four events; the second starts with "1 " and a package
		// name, and either package is accepted because the listing order is not fixed.
		assertEquals(4, events.size());
		assertTrue(events.get(1).startsWith("1 com.google.android.gm") || events.get(1).startsWith("1 com.whatsapp"));

		app.sendBroadcast(new Intent(command).setPackage(app.getPackageName()).putExtra("command", "clearall"));
		shadowOf(Looper.getMainLooper()).idle();
		// "clearall" removes every active notification from the service.
		assertEquals(0, service.getActiveNotifications().length);
	}
}
