/*
 * Gson maps the OTP response onto this class: success flag, message, mobile number and OTP value,
 * all kept as strings with no validation here.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class OTPModel {
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("otp")
    private String otp;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOtp() {
        return otp;
    }
}
