/*
 * Parses a "subject" array plus a "success" flag into Subjects records. Each record gives a
 * subject's id, name, date, image, faculty and faculty WhatsApp number, status, plan, OC_Price,
 * validity, overview, university, hours and year. Every field is a string filled by Gson from its
 * key, so prices and hours must be parsed before use, and a missing key leaves null. The record
 * mirrors SubjectListModel.Subjects but lacks the combo_status and extra price fields that class
 * adds.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubjectComboModel
{
    /**
     * Private, but the getter hands out this same list object, so changes made through it alter
     * this model.
     */
    @SerializedName("subject")
    private ArrayList<Subjects> list_subjects;

    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }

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
         * The key is "OC_Price" with capitals. Gson matches keys case-sensitively, so the
         * annotation must stay exactly as the server sends it.
         */
        @SerializedName("OC_Price")
        private String OC_Price;

        @SerializedName("subscribe_validity")
        private String subscribe_validity;

        @SerializedName("overview")
        private String overview;

        /**
         * Keeps the server's "subscribtion_status" spelling; changing it here would stop the field
         * from being filled.
         */
        @SerializedName("subscribtion_status")
        private String subscribtion_status;

        @SerializedName("university")
        private String university;

        @SerializedName("total_hrs")
        private String total_hrs;

        @SerializedName("year")
        private String year;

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
    }
}
