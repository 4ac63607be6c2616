/*
 * Gson maps the bulk-buy response onto this class, pairing a success flag with a "subject" array
 * parsed into BulkBuySubjectModel entries, which are Parcelable and can be passed between
 * components.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BulkBuyModel {

    @SerializedName("success")
    private String success;

    @SerializedName("subject")
    private ArrayList<BulkBuySubjectModel> list_subjects;

    public String getSuccess() {
        return success;
    }

    public ArrayList<BulkBuySubjectModel> getList_subjects() {
        return list_subjects;
    }
}
