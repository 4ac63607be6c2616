// Stand-in for Razorpay's checkout (com.razorpay.Checkout), a billing service that no registry here
// serves. It takes no money: open() answers unpaid, through the activity's
// PaymentResultListener.onPaymentError, as when the payer cancels. Only a test may set
// approvePaymentsForTest, after which open() answers paid with a new payment id. Invalid options (no
// key, no positive amount) are refused as Razorpay refuses them.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public class Checkout {

    private static final int PAYMENT_CANCELED = 0;
    private static final int INVALID_OPTIONS = 3;

    /** Set only by tests: makes open() answer paid. */
    public static boolean approvePaymentsForTest;

    private String keyId;

    /**
     * Empty here; Razorpay preloads checkout resources.
     */
    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /**
     * Ignored here; Razorpay shows it as the checkout logo.
     */
    public void setImage(int drawableRes) {
    }

    /** Answers the activity (a PaymentResultListener) once the current main-thread work is done, as the checkout screen would. */
    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        boolean valid = keyId != null && !keyId.isEmpty() && options.optLong("amount", 0) > 0;
        boolean paid = valid && approvePaymentsForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onPaymentSuccess("pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
            } else if (valid) {
                listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled by user");
            } else {
                listener.onPaymentError(INVALID_OPTIONS, "Invalid options: key and a positive amount are required");
            }
        });
    }
}
