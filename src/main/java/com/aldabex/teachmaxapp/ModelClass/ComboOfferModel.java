package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson response for the home combo-offer slider: an image and the action its tap takes
 * ("refer_teacher", "share_app" or "special_offer").
 */
public class ComboOfferModel {

    /**
     * Gson leaves this null when the JSON has no "offer" key, and an empty array gives an empty
     * list.
     */
    @SerializedName("offer")
    private ArrayList<ComboOffer> list_offer;

    public ArrayList<ComboOffer> getList_offer() {
        return list_offer;
    }

    public class ComboOffer {

        @SerializedName("image")
        private String image;

        /**
         * The action is kept as raw text; nothing here checks it against the three values.
         */
        @SerializedName("action")
        private String action;

        public String getImage() {
            return image;
        }

        public String getAction() {
            return action;
        }
    }
}
