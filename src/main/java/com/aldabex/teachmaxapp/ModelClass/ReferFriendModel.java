/*
 * Holds a referral reply with three JSON-mapped strings: status, mobile and msg. Gson sets them,
 * since no setters exist.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class ReferFriendModel {

    @SerializedName("status")
    private String status;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("msg")
    private String msg;

    public String getMobile() {
        return mobile;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }
}
