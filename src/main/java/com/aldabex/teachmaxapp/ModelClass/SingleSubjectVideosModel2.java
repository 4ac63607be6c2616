/*
 * Maps a subject video listing of the form {"count", "data": [...]}, where each Data element puts
 * subject and video details into one flat record, including the subscription and test status
 * strings. Gson matches each field to its key. Every value, length and count included, is a
 * string, and fields whose keys are absent stay null.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SingleSubjectVideosModel2 {

    @SerializedName("count")
    private String count;

    @SerializedName("data")
    private ArrayList<Data> list_data;

    public String getCount() {
        return count;
    }

    public ArrayList<Data> getList_data() {
        return list_data;
    }

    public class Data{

        @SerializedName("id")
        private String id;

        @SerializedName("subject_id")
        private String subject_id;

        @SerializedName("subject_name")
        private String subject_name;

        /**
         * The record's own "id" and "video_id" come from different keys, so a row's id is not the
         * video's id unless the server sends the same value for both.
         */
        @SerializedName("video_id")
        private String video_id;

        @SerializedName("video_title")
        private String video_title;

        @SerializedName("video_length")
        private String video_length;

        @SerializedName("video_img")
        private String video_img;

        @SerializedName("status")
        private String status;

        /**
         * The JSON key is spelled "subscribtion_status", and the field and getter follow it. The
         * annotation must match the server's spelling exactly or the value stays null.
         */
        @SerializedName("subscribtion_status")
        private String subscribtion_status;

        @SerializedName("test_know_status")
        private String test_know_status;

        public String getSubscribtion_status() {
            return subscribtion_status;
        }

        public String getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getVideo_length() {
            return video_length;
        }

        public String getVideo_img() {
            return video_img;
        }

        public String getTest_know_status() {
            return test_know_status;
        }
    }
}
