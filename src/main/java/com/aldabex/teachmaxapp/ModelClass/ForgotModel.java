/*
 * Gson maps the forgot-password response onto this class as a success flag and a message, both
 * kept as strings.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class ForgotModel {
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;


    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
