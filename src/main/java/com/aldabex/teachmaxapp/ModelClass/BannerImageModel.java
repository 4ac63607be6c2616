/*
 * Gson maps one response onto this class: a success flag, a "banner" array and an "offers" array,
 * each parsed into the inner element classes, along with an offer success flag and the wallet use
 * and wallet balance values. All scalar values stay strings exactly as received. A key missing
 * from the JSON leaves its field null, so either list can be null rather than empty.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerImageModel {

    @SerializedName("success")
    private String success;

    /**
     * Unlike the other fields this one is package-private; Gson fills it either way.
     */
    @SerializedName("banner")
    ArrayList<Banner> list_banner;

    @SerializedName("offers")
    private ArrayList<Offers> list_offers;

    @SerializedName("offer_success")
    private String offer_success;

    @SerializedName("wallet_use")
    private String wallet_use;

    /**
     * The getter appears above its field; declaration order has no effect on Gson mapping or
     * access.
     */
    public String getWallet_balance() {
        return wallet_balance;
    }

    @SerializedName("wallet_balance")
    private String wallet_balance;

    public String getWallet_use() {
        return wallet_use;
    }

    public String getOffer_success() {
        return offer_success;
    }

    public String getSuccess() {
        return success;
    }

    public ArrayList<Banner> getList_banner() {
        return list_banner;
    }

    public ArrayList<Offers> getList_offers() {
        return list_offers;
    }


    /**
     * Element type of the "offers" array; each JSON object maps field by field through the
     * annotations, and the status and location values are left as unparsed strings.
     */
    public class Offers{
        @SerializedName("id")
        private String id;

        @SerializedName("offer_name")
        private String offer_name;

        @SerializedName("offer_description")
        private String offer_description;

        @SerializedName("offer_image")
        private String offer_image;

        @SerializedName("status")
        private String status;

        @SerializedName("location")
        private String location;

        public String getId() {
            return id;
        }

        public String getOffer_name() {
            return offer_name;
        }

        public String getOffer_description() {
            return offer_description;
        }

        public String getOffer_image() {
            return offer_image;
        }

        public String getStatus() {
            return status;
        }

        public String getLocation() {
            return location;
        }
    }


    /**
     * Element type of the "banner" array, carrying an id, an image value and a details string per
     * entry.
     */
    public class Banner {
        @SerializedName("id")
        private String id;
        @SerializedName("banner_image")
        private String banner_image;
        @SerializedName("details")
        private String details;

        public String getId() {
            return id;
        }

        public String getBanner_image() {
            return banner_image;
        }

        public String getDetails() {
            return details;
        }
    }

}
