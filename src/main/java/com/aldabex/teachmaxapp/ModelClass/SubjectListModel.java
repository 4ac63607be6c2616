/*
 * Parses a "subject" array into Subjects records carrying a subject's name, image, faculty, plan,
 * validity, overview, university, hours, year and a set of price strings. It shares most keys with
 * SubjectComboModel.Subjects and adds base_price, OC_base_price, one_year_price and
 * one_year_oc_price alongside combo_status. Unlike the combo model there is no success flag, so
 * callers can detect an empty or failed reply only by a null or empty list. Gson sets every field
 * by key, and all are strings, so prices must be parsed before any arithmetic.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubjectListModel
{
    @SerializedName("subject")
    private ArrayList<Subjects> list_subjects;

    public ArrayList<Subjects> getList_subjects() {
        return list_subjects;
    }

    public class Subjects
    {
        @SerializedName("subject_id")
        private String subject_id;

        @SerializedName("subject_name")
        private String subject_name;

        @SerializedName("date")
        private String date;

        @SerializedName("image")
        private String image;

        @SerializedName("faculty")
        private String faculty;

        @SerializedName("faculty_whatsapp_no")
        private String faculty_whatsapp_no;

        @SerializedName("status")
        private String status;

        @SerializedName("subscribe_plan")
        private String subscribe_plan;

        /**
         * OC_Price sits next to OC_base_price, base_price and the two one-year price fields. Each
         * comes from its own key, and none is computed from another in this class.
         */
        @SerializedName("OC_Price")
        private String OC_Price;

        /**
         * This mapping is not in the combo model (SubjectComboModel).
         */
        @SerializedName("combo_status")
        private String combo_status;

        @SerializedName("subscribe_validity")
        private String subscribe_validity;

        @SerializedName("overview")
        private String overview;

        /**
         * Follows the server's "subscribtion_status" key spelling; the annotation, not the field
         * name, decides what Gson matches.
         */
        @SerializedName("subscribtion_status")
        private String subscribtion_status;

        @SerializedName("university")
        private String university;

        @SerializedName("total_hrs")
        private String total_hrs;

        @SerializedName("year")
        private String year;

        /**
         * base_price and OC_base_price are read and returned as the server sends them, so a
         * missing key gives null rather than zero.
         */
        @SerializedName("base_price")
        private String base_price;

        @SerializedName("OC_base_price")
        private String OC_base_price;

        @SerializedName("one_year_price")
        private String one_year_price;

        @SerializedName("one_year_oc_price")
        private String one_year_oc_price;


        public String getOC_base_price() {
            return OC_base_price;
        }

        public String getBase_price() {
            return base_price;
        }

        /**
         * Returns combo_status unparsed, and null when the reply lacks that key.
         */
        public String getCombo_status() {
            return combo_status;
        }

        public String getFaculty_whatsapp_no() {
            return faculty_whatsapp_no;
        }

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

        public String getOC_Price() {
            return OC_Price;
        }

        public String getOne_year_price() {
            return one_year_price;
        }

        public String getOne_year_oc_price() {
            return one_year_oc_price;
        }
    }
}
