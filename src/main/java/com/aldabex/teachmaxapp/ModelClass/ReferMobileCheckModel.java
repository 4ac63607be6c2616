/*
 * Reads the same three keys as the referral reply (mobile, msg and status) into strings through
 * Gson, for the mobile-number check response.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class ReferMobileCheckModel {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("msg")
    private String msg;

    @SerializedName("status")
    private String status;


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
