/*
 * Gson maps a response carrying an otp string and a playbackInfo string onto this class; both are
 * stored as received and read back through getters.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class OTPOfflineModel {


    @SerializedName("otp")
    private String otp;

    @SerializedName("playbackInfo")
    private String playbackInfo;

    public String getOtp() {
        return otp;
    }

    public String getPlaybackInfo() {
        return playbackInfo;
    }
}
