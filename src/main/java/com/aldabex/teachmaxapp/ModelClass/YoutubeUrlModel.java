/*
 * Maps a reply with a "success" flag and a "youtubevideos" array. Each element becomes a
 * YoutubevideosUrl record holding ids, a description, two images, the faculty and subject names
 * and the video URL, all as strings. Gson fills every field by its annotated key, and the getters
 * only read them back.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YoutubeUrlModel {

    /**
     * Package-private like some other lists here, so same-package code may access it without the
     * getter. It is null when the key is missing.
     */
    @SerializedName("youtubevideos")
    ArrayList<YoutubevideosUrl> list_youtubeurl;

    @SerializedName("success")
    private String success;



    public String getSuccess() {
        return success;
    }

    public ArrayList<YoutubevideosUrl> getList_youtubeurl() {
        return list_youtubeurl;
    }

    public class YoutubevideosUrl {

        @SerializedName("id")
        private String id;

        @SerializedName("inner_image")
        private String inner_image;

        @SerializedName("video_desc")
        private String video_desc;

        @SerializedName("video_image")
        private String video_image;


        @SerializedName("faculty_name")
        private String faculty_name;


        /**
         * video_id and video_url come from separate keys; this class never derives one from the
         * other.
         */
        @SerializedName("video_id")
        private String video_id;

        @SerializedName("video_url")
        private String video_url;

        @SerializedName("subject_name")
        private String subject_name;

        public String getInner_image() {
            return inner_image;
        }

        public String getFaculty_name() {
            return faculty_name;
        }

        public String getVideo_desc() {
            return video_desc;
        }

        public String getVideo_image() {
            return video_image;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getId() {
            return id;
        }
    }

}
