/*
 * Gson maps the combo list response onto this class: a success flag and a "combo" array whose
 * objects become Combo entries. Each entry carries a subject's id, date, faculty, contact number,
 * name, year, hours, university, subscription and combo status, two image values, an overview, a
 * plan and a validity. Every value is kept as an unparsed string, the date included. A key missing
 * from the JSON leaves its field null, and a missing array leaves list_combo null.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComboSubListModel {

    @SerializedName("success")
    private String success;

    /**
     * Package-private unlike success; Gson fills it regardless of access.
     */
    @SerializedName("combo")
    ArrayList<Combo> list_combo;

    public ArrayList<Combo> getList_combo() {
        return list_combo;
    }

    public String getSuccess() {
        return success;
    }

    public class Combo{
        @SerializedName("subject_id")
        private String subject_id;

        @SerializedName("date")
        private String date;

        @SerializedName("faculty")
        private String faculty;

        /**
         * Getters and fields are interleaved; the order plays no part in how Gson maps them.
         */
        public String getFaculty_whatsapp_no() {
            return faculty_whatsapp_no;
        }

        @SerializedName("faculty_whatsapp_no")
        private String faculty_whatsapp_no;

        @SerializedName("subject_name")
        private String subject_name;

        public String getYear() {
            return year;
        }

        public String getTotal_hrs() {
            return total_hrs;
        }

        public String getUniversity() {
            return university;
        }

        public String getSubscribtion_status() {
            return subscribtion_status;
        }

        @SerializedName("year")
        private String year;

        @SerializedName("total_hrs")
        private String total_hrs;

        @SerializedName("university")
        private String university;

        /**
         * The JSON key is spelled "subscribtion_status", and the field and getter follow it; the
         * annotation value must match the server key exactly.
         */
        @SerializedName("subscribtion_status")
        private String subscribtion_status;

        @SerializedName("image")
        private String image;

        /**
         * A second image value, separate from the image field, exposed through getSmall_combo_img.
         */
        @SerializedName("small_combo_img")
        private String small_combo_img;

        public String getSmall_combo_img() {
            return small_combo_img;
        }

        @SerializedName("overview")
        private String overview;

        @SerializedName("status")
        private String status;

        /**
         * A status string distinct from status above; both are returned exactly as the server sent
         * them.
         */
        @SerializedName("combo_status")
        private String combo_status;

        public String getCombo_status() {
            return combo_status;
        }

        @SerializedName("subscribe_plan")
        private String subscribe_plan;

        @SerializedName("subscribe_validity")
        private String subscribe_validity;

        public String getSubscribe_validity() {
            return subscribe_validity;
        }

        public String getOverview() {
            return overview;
        }

        public String getImage() {
            return image;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getDate() {
            return date;
        }

        public String getFaculty() {
            return faculty;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getStatus() {
            return status;
        }

        public String getSubscribe_plan() {
            return subscribe_plan;
        }
    }
}
