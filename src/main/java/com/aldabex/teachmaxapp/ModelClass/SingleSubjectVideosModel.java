/*
 * Maps a video listing of the form {"count", "rows": [...]} into Rows objects, each of which
 * carries its own "posters" array of Posters with a URL and a size. Gson fills everything by key
 * name. Count, length, width and height stay strings, so counts and sizes need parsing before any
 * arithmetic.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SingleSubjectVideosModel
{
    @SerializedName("count")
    private String count;

    /**
     * Not private, so same-package code can reach this list directly as well as through the
     * getter.
     */
    @SerializedName("rows")
    ArrayList<Rows> list_subjectVideos;

    public ArrayList<Rows> getList_subjectVideos() {
        return list_subjectVideos;
    }

    public String getCount() {
        return count;
    }

    public class Rows
    {
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;


        @SerializedName("description")
        private String description;

        @SerializedName("upload_time")
        private String upload_time;

        @SerializedName("length")
        private String length;

        @SerializedName("status")
        private String status;

        /**
         * The JSON key "public" is a Java reserved word and cannot name a field, so the value
         * lands in public_ instead.
         */
        @SerializedName("public")
        private String public_;

        @SerializedName("posters")
        ArrayList<Posters> list_posters;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUpload_time() {
            return upload_time;
        }

        public String getLength() {
            return length;
        }

        public String getStatus() {
            return status;
        }

        public String getPublic_() {
            return public_;
        }

        public ArrayList<Posters> getList_posters()
        {
            return list_posters;
        }

        /**
         * This single "poster" string is separate from the list_posters array. Both are filled
         * independently, and whichever key is absent reads as null.
         */
        @SerializedName("poster")
        private String poster;

        public String getPoster()
        {
            return poster;
        }
    }

    public class Posters
    {
        @SerializedName("posterUrl")
        private String posterUrl;

        @SerializedName("width")
        private String width;

        @SerializedName("height")
        private String height;

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getPosterUrl() {
            return posterUrl;
        }
    }

}
