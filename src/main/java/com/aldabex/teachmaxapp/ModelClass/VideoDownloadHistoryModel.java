/*
 * Holds the reply to a video download history request: success, message and id. Each is a string
 * mapped by Gson and left null when its key is absent.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class VideoDownloadHistoryModel
{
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
