/*
 * Holds a parsed response with four count fields, a success flag and an "offer" array. Gson fills
 * each field from its @SerializedName key, and the getters are the only way to read the values,
 * since there are no setters or constructors. Every value, counts and amounts included, is kept as
 * a String, so callers must parse numbers themselves. A key absent from the JSON leaves its field
 * null.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfferWalletModel {

    /**
     * Unlike the other fields this one is not private, so code in the same package can read or
     * replace the list directly. It is null when the "offer" key is missing.
     */
    @SerializedName("offer")
    ArrayList<Offer> list_offer;

    @SerializedName("success")
    private String success;

    @SerializedName("reg_count")
    private String reg_count;

    @SerializedName("sub_count")
    private String sub_count;

    @SerializedName("earn_count")
    private String earn_count;

    @SerializedName("total_earn")
    private String total_earn;

    public String getReg_count() {
        return reg_count;
    }

    public String getSub_count() {
        return sub_count;
    }

    public String getEarn_count() {
        return earn_count;
    }

    public String getTotal_earn() {
        return total_earn;
    }

    public ArrayList<Offer> getList_offer() {
        return list_offer;
    }

    public String getSuccess() {
        return success;
    }

    /**
     * One element of the "offer" array; amount and status stay as raw strings.
     */
    public class Offer{

        @SerializedName("amount")
        private String amount;

        @SerializedName("id")
        private String id;

        @SerializedName("offer_name")
        private String offer_name;

        @SerializedName("status")
        private String status;

        public String getId() {
            return id;
        }

        public String getOffer_name() {
            return offer_name;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }
    }
}
