package com.elnetra.alertpopuplite;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The popup: adds what arrived ("reciever" extra) to the pending alerts and lists them all, one
 * row each, until Dismiss. Pending alerts live in ServiceScreenOn.msgList (arrival order) and
 * msgListSorted (shown order), one JSON object each, and are stored as a JSON array under
 * "msgListStored" so that they outlive the process.
 */
public class MainActivity extends Activity {

	/**
	 * This holds the application context, so it does not keep this activity alive after it
	 * finishes.
	 */
	static Context _context;
	// Fonts and sizes of the rows; null keeps the layout's own.
	static Typeface fontbody, fontname, fonttime;
	static String fontbodysize, fontnamesize, fonttimesize;

	/** One NotificationService record: title between &c, body between &m, date between &d. */
	private static final Pattern RECORD = Pattern.compile("&c(.*?)&c\\s*&m(.*?)&m\\s*&d(.*?)&d", Pattern.DOTALL);
	/** Markers that NotificationService appends to the body, and the icon number of each. */
	private static final String[] MARKERS = { "(com.whatsapp)", "(com.facebook.katana)", "(com.twitter.android)" };
	/**
	 * MARKER_IMAGES[i] is the icon for MARKERS[i], so both arrays must keep the same order.
	 */
	private static final int[] MARKER_IMAGES = { 6, 7, 8 };

	Utilities util = new Utilities();
	ServiceScreenOn sc = new ServiceScreenOn();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_context = getApplicationContext();

		if (!ServiceScreenOn.bServiceStarted) {
			startService(new Intent(getApplicationContext(), ServiceScreenOn.class));
		}

		// After a restart of the process only the stored copy is left.
		if (ServiceScreenOn.msgList.isEmpty()) {
			RestorePending();
		}
		// The restore runs first so a new arrival lands after the restored alerts. The sort runs
		// last so the stored copy includes the new arrival.
		AddArrival(getIntent());
		SortPending();

		// In quiet time or while a clock alarm rings the alert only waits.
		if (ServiceScreenOn.msgListSorted.isEmpty() || util.IsItQuietTime(this) || ServiceScreenOn.AlarmIsOn) {
			finish();
			return;
		}

		setContentView(R.layout.mainlite);

		ArrayList<ItemDetails> rows = new ArrayList<ItemDetails>();
		for (String alert : ServiceScreenOn.msgListSorted) {
			rows.add(ToItemDetails(alert));
		}
		setTitle(util.GetNotificationText(rows, this, true));

		ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new ItemListBaseAdapter(this, rows, getResources().getDisplayMetrics()));

		// Colours are stored by ColorPickerDialog as decimal int strings.
		String BackGround = util.getStringFromShared("BackGroundSelected", "", this);
		if (BackGround.length() > 0) {
			// Integer.valueOf throws on a value that is not a number; the length check only skips
			// an unset colour.
			list.setBackgroundColor(Integer.valueOf(BackGround));
		}
		String Border = util.getStringFromShared("BorderSelected", "", this);
		if (Border.length() > 0) {
			findViewById(R.id.linearLayout1).setBackgroundColor(Integer.valueOf(Border));
		}

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dismiss();
			}
		});

		// The static flag keeps a second reminder timer from starting on every popup.
		if (!ServiceScreenOn.btimerstarted) {
			sc.StartNotificationTimer(getApplicationContext());
		}
	}

	/**
	 * Empties every pending list, stops the reminder and closes the popup.
	 */
	public void Dismiss() {
		// The stored copy is cleared as well, or the next restore would bring the dismissed alerts
		// back.
		ServiceScreenOn.msgList.clear();
		ServiceScreenOn.msgListSorted.clear();
		ServiceScreenOn.strEmails = "";
		util.setStringIntoShared("msgListStored", "", getApplicationContext());
		sc.StopNotificationTimer(getApplicationContext());
		finish();
	}

	void AddArrival(Intent intent) {
		String reciever = intent.getStringExtra("reciever");
		String number = intent.getStringExtra("incomingphonenumber");
		// The time recorded is when the popup opens, not when the call or SMS arrived.
		String now = util.getDate(System.currentTimeMillis());

		if ("missedcall".equals(reciever)) {
			AddPending(1, util.getContactDisplayNameByNumber(number, this), "Missed Call", now, number);
		} else if ("sms".equals(reciever)) {
			AddPending(2, util.getContactDisplayNameByNumber(number, this), intent.getStringExtra("smsmessage"), now, number);
		} else if ("gmail".equals(reciever)) {
			// A "gmail" intent carries no data. Every record buffered in strEmails is read, which
			// may be several, and the buffer is then emptied so none is added twice.
			Matcher record = RECORD.matcher(ServiceScreenOn.strEmails);
			while (record.find()) {
				String message = record.group(2).trim();
				int image = 3;
				for (int i = 0; i < MARKERS.length; i++) {
					// Every marker is checked, so if a body holds several, the last match in
					// MARKERS decides the icon. Without a match the icon stays 3, Gmail.
					if (message.contains(MARKERS[i])) {
						message = message.replace(MARKERS[i], "").trim();
						image = MARKER_IMAGES[i];
					}
				}
				// An empty number makes ContactPhoto skip the contacts lookup.
				AddPending(image, record.group(1).replace("DDEmailDD - ", "").trim(), message, record.group(3).trim(), "");
			}
			ServiceScreenOn.strEmails = "";
		}
	}

	void AddPending(int image, String name, String message, String date, String number) {
		try {
			// ToItemDetails reads back the same keys: image, name, message, date, number.
			ServiceScreenOn.msgList.add(new JSONObject().put("image", image).put("name", name)
					.put("message", message).put("date", date).put("number", number).toString());
		} catch (JSONException e) {
		}
	}

	void RestorePending() {
		String stored = util.getStringFromShared("msgListStored", "", this);
		if (stored.length() == 0)
			return;
		try {
			// If the stored value cannot be parsed, nothing is restored.
			JSONArray alerts = new JSONArray(stored);
			for (int i = 0; i < alerts.length(); i++) {
				ServiceScreenOn.msgList.add(alerts.getString(i));
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Shown order is arrival order, or grouped by icon number (missed calls first) when
	 * "messagesorder" is grouped; the stored copy is refreshed too.
	 */
	void SortPending() {
		// The shown list is rebuilt from msgList every time, never edited in place.
		ServiceScreenOn.msgListSorted.clear();
		ServiceScreenOn.msgListSorted.addAll(ServiceScreenOn.msgList);
		if (util.MessageOrderGrouped(this)) {
			// Collections.sort is stable, so arrival order holds within each type. For example,
			// SMS, Gmail, missed call becomes missed call (1), SMS (2), Gmail (3).
			Collections.sort(ServiceScreenOn.msgListSorted, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					return ImageNumber(a) - ImageNumber(b);
				}
			});
		}
		// The stored copy keeps arrival order. It is "" when nothing is pending, the same value
		// Dismiss writes and RestorePending skips.
		util.setStringIntoShared("msgListStored",
				ServiceScreenOn.msgList.isEmpty() ? "" : new JSONArray(ServiceScreenOn.msgList).toString(), this);
	}

	static int ImageNumber(String alert) {
		try {
			return new JSONObject(alert).getInt("image");
		} catch (JSONException e) {
			// Returning 0 sorts an unreadable alert ahead of every other type.
			return 0;
		}
	}

	ItemDetails ToItemDetails(String alert) {
		ItemDetails item = new ItemDetails();
		try {
			JSONObject json = new JSONObject(alert);
			item.setImageNumber(json.getInt("image"));
			item.setName(json.getString("name"));
			item.setMessage(json.getString("message"));
			item.setDate(json.getString("date"));
			// A missing key throws here and leaves the fields after it unset.
			item.setContactPhoto(ContactPhoto(json.getString("number")));
		} catch (JSONException e) {
		}
		return item;
	}

	/**
	 * The phone contact's photo for this number, or null.
	 */
	Bitmap ContactPhoto(String number) {
		Bitmap photo = null;
		if (number.length() == 0)
			return photo;
		// Uri.encode keeps a "+" or space in the number from breaking the lookup path.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor contact = getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
		try {
			if (contact != null && contact.moveToFirst()) {
				InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(),
						ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getLong(0)));
				if (stream != null)
					photo = BitmapFactory.decodeStream(stream);
			}
		} catch (Exception e) {
		} finally {
			if (contact != null)
				contact.close();
		}
		return photo;
	}
}
