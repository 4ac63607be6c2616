package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson response for the home feedback images; each row carries only an image file name.
 */
public class FeedbackModel {

    /**
     * success is text, so callers must compare it as a string.
     */
    @SerializedName("success")
    private String success;

    /**
     * This is null when the reply has no "feedback" key.
     */
    @SerializedName("feedback")
    private ArrayList<Feedback> list_feedback;

    public String getSuccess() {
        return success;
    }

    public ArrayList<Feedback> getList_feedback() {
        return list_feedback;
    }

    public class Feedback {

        @SerializedName("image")
        private String image;

        public String getImage() {
            return image;
        }
    }
}
