/*
 * Drives each alert source end to end and then checks the popup it starts. MissedCallReceiver gets
 * a sequence of phone-state broadcasts, SMSReceiver a raw PDU, and NotificationService
 * notifications registered through Robolectric's shadow and handed to onNotificationPosted. A fake
 * contacts provider answers phone lookups for a single number so that a caller's name can be
 * resolved. The notification tests turn on the master and Gmail switches first. The premium test
 * shows that the three premium-only apps start nothing until the "premiumversion" flag is set.
 */
package com.elnetra.alertpopuplite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.List;

/** Missed calls, SMS and notifications each end in a popup row, sent from their own receiver or service. */
public class IncomingAlertsTest extends AlertTestBase {

	/** The phone's contacts: one person, found by phone number. */
	public static class Contacts extends android.content.ContentProvider {
		/**
		 * Returning true marks the provider as loaded.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only a lookup URI for the one known number matches; any other query returns null, as
			// if no contact were found.
			if (!uri.toString().contains("phone_lookup/" + Uri.encode("+15551234567")))
				return null;
			// MainActivity.ContactPhoto reads column 0 of this cursor as the contact id.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME });
			cursor.addRow(new Object[] { 7L, "Anna" });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Formats the expected time the same way the app does, taken just before the event so the
	 * minute normally matches.
	 */
	static String now() {
		return new Utilities().getTimeOnly(new Utilities().getDate(System.currentTimeMillis()));
	}

	/**
	 * The state and the caller number travel under the extra names TelephonyManager defines.
	 */
	static Intent phoneState(String state) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", "+15551234567");
	}

	@Test
	public void missedCallShowsCallerNameNumberIconAndTime() {
		// The provider is registered only in this test, so only here is the caller's name found.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		MissedCallReceiver receiver = new MissedCallReceiver();
		// Ringing alone starts nothing; only the later change to idle makes the call count as
		// missed.
		receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
		assertNull(shadowOf(app).getNextStartedActivity());
		String time = now();
		receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE));

		MainActivity popup = popup();
		assertArrayEquals(new String[] { "Anna (+15551234567)", "Missed Call", time, String.valueOf(R.drawable.missedcall) },
				rows(popup).get(0));
		// The title lists each type with its count; the trailing spaces are part of the expected
		// text.
		assertEquals("Missed Call (1)  ", popup.getTitle().toString());
	}

	@Test
	public void answeredCallShowsNothing() {
		MissedCallReceiver receiver = new MissedCallReceiver();
		receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
		// Going off hook between ringing and idle marks the call as answered, so no popup starts.
		receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
		receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void smsShowsSenderTextIconAndTime() {
		// SMS-DELIVER from +15551234567, GSM 7-bit: "Running late, see you at 8"
		byte[] pdu = hex("00040B915155214365F70000622121110000001AD2BADB9D769F41EC30BDCC02CDCB6550FE5D0785E9201C");
		String time = now();
		// The "format" extra tells getMessagesFromIntent how to parse the PDU array.
		new SMSReceiver().onReceive(app, new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { pdu }).putExtra("format", "3gpp"));

		// No contacts provider is registered in this test, so the name column shows the bare
		// number.
		assertArrayEquals(new String[] { "+15551234567", "Running late, see you at 8", time, String.valueOf(R.drawable.l2) },
				rows(popup()).get(0));
	}

	/**
	 * Turns on the master and Gmail switches in shared preferences, then creates the service
	 * without binding it.
	 */
	NotificationService listener() {
		util.setBooleanIntoShared("checkboxalertpopup", true, app);
		util.setBooleanIntoShared("checkboxgmail", true, app);
		return Robolectric.buildService(NotificationService.class).create().get();
	}

	/**
	 * Sets the title, sub text, text and big text extras, registers the notification as active,
	 * reads it back as a StatusBarNotification and passes it to onNotificationPosted.
	 */
	static StatusBarNotification post(NotificationService service, String pack, String title, String text) {
		Notification notification = new Notification();
		notification.extras.putString(Notification.EXTRA_TITLE, title);
		notification.extras.putString(Notification.EXTRA_SUB_TEXT, "anna@example.com");
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.extras.putCharSequence(Notification.EXTRA_BIG_TEXT, text);
		// The hash of the text is the notification id, so posts with different texts, such as "See
		// you 0" and "See you 1", stay separate active notifications.
		String key = shadowOf(service).addActiveNotification(pack, text.hashCode(), notification);
		StatusBarNotification sbn = service.getActiveNotifications(new String[] { key })[0];
		service.onNotificationPosted(sbn);
		return sbn;
	}

	@Test
	public void gmailNotificationBecomesGmailRowAndIsCleared() {
		NotificationService service = listener();
		post(service, "com.google.android.gm", "Anna", "Lunch at noon?");

		// The listener cancels the notification it handled, leaving none active.
		assertEquals(0, service.getActiveNotifications().length);
		MainActivity popup = popup();
		String[] row = rows(popup).get(0);
		assertEquals("Anna", row[0]);
		// the body loses its last character under 300, then the subject follows
		assertEquals("Lunch at noon\n\n\nanna@example.com", row[1]);
		assertEquals(String.valueOf(R.drawable.gmailanother2), row[3]);
		assertEquals("Gmail (1)", popup.getTitle().toString());
		// The buffer is emptied once MainActivity has turned its records into rows.
		assertEquals("", ServiceScreenOn.strEmails);
	}

	@Test
	public void gmailNotificationWithoutOrWithEmptyBigTextStillShowsRow() {
		NotificationService service = listener();
		Notification bare = new Notification();
		bare.extras.putString(Notification.EXTRA_TITLE, "Anna");
		// The first notification has no big text at all and the second has an empty one; each
		// still gives its own row, in posting order.
		service.onNotificationPosted(service.getActiveNotifications(new String[] {
				shadowOf(service).addActiveNotification("com.google.android.gm", 1, bare) })[0]);
		Notification empty = new Notification();
		empty.extras.putString(Notification.EXTRA_TITLE, "Ben");
		empty.extras.putCharSequence(Notification.EXTRA_BIG_TEXT, "");
		service.onNotificationPosted(service.getActiveNotifications(new String[] {
				shadowOf(service).addActiveNotification("com.google.android.gm", 2, empty) })[0]);

		List<String[]> rows = rows(popup());
		assertEquals(2, rows.size());
		assertEquals("Anna", rows.get(0)[0]);
		assertEquals("Ben", rows.get(1)[0]);
	}

	@Test
	public void exclusionListMatchesEveryEntry() {
		// Entries are separated by ';'; an address equal to an entry matches and an unlisted
		// address does not.
		util.setStringIntoShared("ListViewMessage", "boss@example.com;news", app);
		assertTrue(util.IsThisInExclusionList("boss@example.com", app));
		assertFalse(util.IsThisInExclusionList("anna@example.com", app));
	}

	@Test
	public void whatsappFacebookTwitterOnlyInPremiumVersion() {
		NotificationService service = listener();
		List<String> packs = Arrays.asList("com.whatsapp", "com.facebook.katana", "com.twitter.android");
		// Each app's own switch is turned on, yet without the premium flag no post starts the
		// popup or reaches the shared buffer.
		for (String pack : packs) {
			util.setBooleanIntoShared(pack.equals("com.whatsapp") ? "checkboxwhatsapp"
					: pack.equals("com.twitter.android") ? "checkboxtwitter" : "checkboxfacebook", true, app);
			post(service, pack, "Ben", "See you");
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("", ServiceScreenOn.strEmails);

		// With the flag set, each post adds one row, so after post i the popup holds i + 1 rows
		// and the newest sits at index i; for example, after the third post there are three rows.
		util.setBooleanIntoShared("premiumversion", true, app);
		int[] icons = { R.drawable.whatsapp, R.drawable.facebook, R.drawable.twitter };
		for (int i = 0; i < packs.size(); i++) {
			post(service, packs.get(i), "Ben", "See you " + i);
			List<String[]> rows = rows(popup());
			assertEquals(i + 1, rows.size());
			// Only the name and the message are compared; the time column is left out.
			assertArrayEquals(new String[] { "Ben", "See you " + i }, Arrays.copyOf(rows.get(i), 2));
			assertEquals(String.valueOf(icons[i]), rows.get(i)[3]);
		}
	}

	@Test
	public void summaryAndSendingVideoNotificationsAreSkipped() {
		NotificationService service = listener();
		util.setBooleanIntoShared("premiumversion", true, app);
		util.setBooleanIntoShared("checkboxwhatsapp", true, app);
		// A title equal to the app's name is treated as a summary, and "Sending video" as a
		// sending notice; neither starts the popup.
		post(service, "com.whatsapp", "WhatsApp", "3 new messages");
		post(service, "com.whatsapp", "Ben", "Sending video");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ServiceScreenOn.strEmails.isEmpty());
	}

	/**
	 * Reads two hex digits per byte, so the string must have an even length.
	 */
	static byte[] hex(String s) {
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
