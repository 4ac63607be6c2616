/*
 * Gson maps the faculty list response onto this class: a success flag and a "faculty" array whose
 * objects become Faculty entries with id, name, subject, mobile number, email, introduction and
 * image, all as strings.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FacultyListModel {
    @SerializedName("success")
    private String success;

    @SerializedName("faculty")
    private ArrayList<Faculty> list_faculty;

    public ArrayList<Faculty> getList_faculty() {
        return list_faculty;
    }

    public String getSuccess() {
        return success;
    }

    /**
     * One faculty entry; any key the server omits leaves the matching field null, so callers must
     * check before use.
     */
    public class Faculty{
        @SerializedName("faculty_id")
        private String faculty_id;

        @SerializedName("faculty_name")
        private String faculty_name;

        @SerializedName("faculty_subject")
        private String faculty_subject;

        public String getFaculty_id() {
            return faculty_id;
        }

        public String getFaculty_name() {
            return faculty_name;
        }

        public String getFaculty_subject() {
            return faculty_subject;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public String getEmail_id() {
            return email_id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getFaculty_image() {
            return faculty_image;
        }

        /**
         * These fields are declared below their getters; declaration order has no effect on Gson
         * mapping.
         */
        @SerializedName("mobile_no")
        private String mobile_no;

        @SerializedName("email_id")
        private String email_id;

        @SerializedName("introduction")
        private String introduction;

        @SerializedName("faculty_image")
        private String faculty_image;
    }
}
