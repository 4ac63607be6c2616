/*
 * Reads a video subscription check into two strings, success and the "subscribtion_status" value,
 * matched by Gson using the server's spelling.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class VideoSubscriptionModel
{
    @SerializedName("success")
    private String success;

    @SerializedName("subscribtion_status")
    private String subscribtion_status;

    public String getSubscribtion_status() {
        return subscribtion_status;
    }

    public String getSuccess() {
        return success;
    }
}
