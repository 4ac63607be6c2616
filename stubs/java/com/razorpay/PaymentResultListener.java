// Stand-in for Razorpay's checkout library (com.razorpay), which no registry here serves: the callback
// that Checkout.open answers on, implemented by the paying activity.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
