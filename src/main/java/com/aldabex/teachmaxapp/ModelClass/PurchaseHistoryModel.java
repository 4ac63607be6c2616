/*
 * Parses a "history" array into History records, each exposing its subject, dates and status as
 * strings. There is no top-level success field, so an absent array shows up only as a null list.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PurchaseHistoryModel{

    @SerializedName("history")
    private ArrayList<History> list_history;

    public ArrayList<History> getList_history() {
        return list_history;
    }

    public class History{

        @SerializedName("id")
        private String id;

        @SerializedName("subscribe_date")
        private String subscribe_date;

        @SerializedName("start_date")
        private String start_date;

        @SerializedName("end_date")
        private String end_date;

        @SerializedName("subject_name")
        private String subject_name;

        @SerializedName("subscription_status")
        private String subscription_status;

        public String getSubscription_status() {
            return subscription_status;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        /**
         * Named as an order id but returns the JSON "id" value, so callers see the record's id
         * under this name.
         */
        public String getOrder_id(){
            return id;
        }

        /**
         * Likewise returns "subscribe_date"; the start and end dates are separate fields with
         * their own getters.
         */
        public String getOrder_date(){
            return subscribe_date;
        }
    }

}
