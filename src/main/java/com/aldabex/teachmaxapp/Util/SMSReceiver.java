/*
 * Forwards SMS Retriever broadcasts to one OTPReceiveListener: the whole message on success, a
 * timeout signal, or an error text for any other status code.
 */
package com.aldabex.teachmaxapp.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SMSReceiver extends BroadcastReceiver {

    private OTPReceiveListener otpListener;

    public void setOTPListener(OTPReceiveListener otpListener) {
        // Must be set before the broadcast arrives; until then onReceive drops every broadcast.
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // SMS Retriever puts a Status in EXTRA_STATUS, and its code picks the branch below.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // the whole SMS: the screens take the digits out of it themselves
                otpListener.onOTPReceived((String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE));
                break;
            // TIMEOUT means no matching SMS arrived while the retriever was waiting.
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOTPTimeOut();
                break;
            default:
                // Any other code reaches the listener as an error text that includes the numeric
                // code.
                otpListener.onOTPReceivedError("SMS could not be read (status " + status.getStatusCode() + ").");
                break;
        }
    }

    public interface OTPReceiveListener {
        void onOTPReceived(String message);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }
}
