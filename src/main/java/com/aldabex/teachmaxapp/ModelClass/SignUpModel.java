/*
 * Reads a sign-up reply into three strings through Gson: success, message and id. Any key the
 * server omits leaves its field null.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class SignUpModel {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("id")
    private String id;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}
