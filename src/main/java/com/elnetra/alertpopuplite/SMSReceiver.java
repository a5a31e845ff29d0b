package com.elnetra.alertpopuplite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Opens MainActivity for an incoming SMS; enabled and disabled with the "checkboxsms" setting.
 */
public class SMSReceiver extends BroadcastReceiver {

	Utilities utl = new Utilities();

	@Override
	public void onReceive(Context context, Intent intent) {

		// Every other action is ignored.
		if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction()))
			return;

		// A long message arrives in several parts, all from the same sender.
		SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (parts == null || parts.length == 0)
			return;

		// A multi-part message comes from one sender, so the sender is read from the first part.
		// The bodies are joined in part order.
		String sender = parts[0].getOriginatingAddress();
		StringBuilder text = new StringBuilder();
		for (SmsMessage part : parts) {
			text.append(part.getMessageBody());
		}

		// These extra names must match what MainActivity.AddArrival reads: "reciever",
		// "incomingphonenumber" and "smsmessage".
		Intent dialogIntent = new Intent(context, MainActivity.class);
		dialogIntent.putExtra("reciever", "sms");
		dialogIntent.putExtra("incomingphonenumber", sender);
		dialogIntent.putExtra("smsmessage", text.toString());
		utl.AddFlagToIntent(dialogIntent);
		context.startActivity(dialogIntent);
	}
}
