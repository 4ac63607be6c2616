package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response for the GATE exam tab: one image file name.
 */
public class GateImageModel {

    @SerializedName("success")
    private String success;

    /**
     * When "image" is absent, Gson leaves it null.
     */
    @SerializedName("image")
    private String image;

    public String getSuccess() {
        return success;
    }

    public String getImage() {
        return image;
    }
}
