/*
 * Gson maps the logout response onto this class as success and message strings; an absent key
 * leaves its field null.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class LogoutModel {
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
