/*
 * Carries the reply to a payment request. Gson fills the order id, the "order_id_multiple" value,
 * a success flag and a message, all as strings, and the getters only read them back.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class PaymentStatusModel {

    @SerializedName("order_id")
    private String order_id;

    /**
     * This is a separate key from order_id; both are plain strings, so any structure inside them
     * is not parsed here.
     */
    @SerializedName("order_id_multiple")
    private String order_id_multiple;

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_id_multiple() {
        return order_id_multiple;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public class Order_id {

        @SerializedName("key")
        private String key;

        public String getKey() {
            return key;
        }
    }

}
