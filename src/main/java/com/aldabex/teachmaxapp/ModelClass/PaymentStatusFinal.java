/*
 * Holds the final payment-status reply as three strings mapped from their JSON keys by Gson: a
 * success flag and the transaction status as both text and code. The code stays text until a
 * caller parses it.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class PaymentStatusFinal {

    @SerializedName("success")
    private String success;

    @SerializedName("transaction_status_text")
    private String transaction_status_text;

    @SerializedName("transaction_status_code")
    private String transaction_status_code;

    public String getSuccess() {
        return success;
    }

    public String getTransaction_status_text() {
        return transaction_status_text;
    }

    public String getTransaction_status_code() {
        return transaction_status_code;
    }
}
