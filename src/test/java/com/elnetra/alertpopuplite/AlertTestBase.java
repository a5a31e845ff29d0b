/*
 * Base class for the Robolectric tests. Before each test it resets the static fields of
 * ServiceScreenOn, so every test starts with no pending alerts, an idle phone, no alarm and no
 * timer or service marked as started. Its helpers open the popup from whatever activity the code
 * under test started and read back each row's text and icon. Subclasses drive receivers and
 * services, then call popup() and rows() to check what a user would see.
 */
package com.elnetra.alertpopuplite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Resets the app's static state and reads the popup the way a user sees it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AlertTestBase {

	Application app;
	Utilities util = new Utilities();

	@Before
	public void resetStatics() {
		app = RuntimeEnvironment.getApplication();
		ServiceScreenOn.msgList.clear();
		ServiceScreenOn.msgListSorted.clear();
		ServiceScreenOn.strEmails = "";
		ServiceScreenOn.phonestate = "IDLE";
		ServiceScreenOn.AlarmIsOn = false;
		ServiceScreenOn.btimerstarted = false;
		ServiceScreenOn.bServiceStarted = false;
	}

	/** Opens the popup from the intent that the component under test started. */
	MainActivity popup() {
		// Takes the next started intent; the test fails if nothing was started or if the started
		// activity is not MainActivity.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so onCreate has already
		// built the rows.
		return Robolectric.buildActivity(MainActivity.class, started).setup().get();
	}

	/** Each row as { name, message, time, icon resource id }. */
	static List<String[]> rows(MainActivity popup) {
		ListView list = popup.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh through the adapter, not taken from the screen, so rows that
			// would be off screen are read as well.
			android.view.View row = adapter.getView(i, null, list);
			ImageView icon = row.findViewById(R.id.photo2);
			// The icon is compared by the drawable resource it was created from, not by its
			// pixels.
			rows.add(new String[] { text(row, R.id.name), text(row, R.id.cityState), text(row, R.id.phone),
					String.valueOf(shadowOf(icon.getDrawable()).getCreatedFromResId()) });
		}
		return rows;
	}

	static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
