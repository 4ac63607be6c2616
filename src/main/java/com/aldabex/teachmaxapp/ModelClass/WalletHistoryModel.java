/*
 * Holds one wallet history row as Gson fills it. The inner Transaction maps four JSON keys onto
 * strings and only exposes getters.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

/**
 * A wallet transaction row: status "0" or "1" is a credit, "2" a debit.
 */
public class WalletHistoryModel {

    public class Transaction {

        /**
         * Every value stays a String as received. A key missing from the JSON leaves its field
         * null, so callers must check before parsing amount or date.
         */
        @SerializedName("status")
        private String status;

        @SerializedName("action")
        private String action;

        @SerializedName("amount")
        private String amount;

        @SerializedName("date")
        private String date;

        public String getStatus() {
            return status;
        }

        public String getAction() {
            return action;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }
    }
}
