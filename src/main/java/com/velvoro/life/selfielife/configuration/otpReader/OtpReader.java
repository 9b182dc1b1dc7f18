/*
 * Receives incoming SMS and, when a listener is bound, joins the message parts into one text and
 * forwards it if the sender contains the bound sender string. bind stores both values in static
 * fields, so it must run before the message arrives, and the values hold across receiver
 * instances.
 */
package com.velvoro.life.selfielife.configuration.otpReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

// Incoming SMS receiver: hands the text of an SMS from the bound sender to the bound OTPListener
public class OtpReader extends BroadcastReceiver {

    private static OTPListener otpListener;
    private static String receiverString;

    public static void bind(OTPListener listener, String sender) {
        otpListener = listener;
        receiverString = sender;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (otpListener == null) {
            return;
        }
        String sender = null;
        StringBuilder messageText = new StringBuilder();
        for (SmsMessage part : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            sender = part.getDisplayOriginatingAddress();
            messageText.append(part.getDisplayMessageBody());
        }
        // Substring match: a sender "AB-CODES" passes for receiverString "CODES". The address
        // checked is that of the last part.
        if (sender != null && sender.contains(receiverString)) {
            otpListener.otpReceived(messageText.toString());
        }
    }
}
