/*
 * Parses one reply carrying two independent arrays, "university" and "combo_subjects", plus a
 * "success_combo" flag. University records give an id, name, image, status and label.
 * ComboSubjects records repeat the subject keys seen in the subject list models and add
 * "small_combo_img". Gson fills each field from its key, and either array reads as null when its
 * key is missing, so callers must check both lists separately. success_combo is the only flag, so
 * nothing here reports on the university list by itself.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UniversityModel {

    @SerializedName("university")
    private ArrayList<University> list_university;

    /**
     * The field and getter are spelled list_comboSubjets, but Gson matches the key
     * "combo_subjects" from the annotation, so renaming the field would not affect parsing.
     */
    @SerializedName("combo_subjects")
    private ArrayList<ComboSubjects> list_comboSubjets;

    @SerializedName("success_combo")
    private String success_combo;

    public ArrayList<ComboSubjects> getList_comboSubjets() {
        return list_comboSubjets;
    }

    public String getSuccess_combo() {
        return success_combo;
    }

    public ArrayList<University> getList_university() {
        return list_university;
    }

    public class University{

        @SerializedName("uni_id")
        private String uni_id;

        @SerializedName("uni_name")
        private String uni_name;

        @SerializedName("uni_image")
        private String uni_image;

        @SerializedName("status")
        private String status;

        @SerializedName("label")
        private String label;

        public String getStatus() {
            return status;
        }

        public String getUni_id() {
            return uni_id;
        }

        public String getUni_name() {
            return uni_name;
        }

        public String getUni_image() {
            return uni_image;
        }

        /**
         * The getter name differs from the field: getUni_Label returns the value of the "label"
         * key.
         */
        public String getUni_Label() {
            return label;
        }
    }

    /**
     * Unlike the subject list records, this holds no price fields at all.
     */
    public class ComboSubjects{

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

        @SerializedName("status")
        private String status;

        @SerializedName("subscribe_plan")
        private String subscribe_plan;

        @SerializedName("subscribe_validity")
        private String subscribe_validity;

        @SerializedName("overview")
        private String overview;

        @SerializedName("university")
        private String university;

        @SerializedName("total_hrs")
        private String total_hrs;

        @SerializedName("year")
        private String year;

        @SerializedName("faculty_whatsapp_no")
        private String faculty_whatsapp_no;

        /**
         * small_combo_img is a separate key from image; both are kept as the strings the server
         * sends.
         */
        @SerializedName("small_combo_img")
        private String small_combo_img;

        /**
         * Matched by the server's "subscribtion_status" spelling, so the key must not be corrected
         * here.
         */
        @SerializedName("subscribtion_status")
        private String subscribtion_status;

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

        public String getImage() {
            return image;
        }

        public String getSubscribe_validity() {
            return subscribe_validity;
        }

        public String getOverview() {
            return overview;
        }

        public String getSubscribtion_status() {
            return subscribtion_status;
        }

        public String getUniversity() {
            return university;
        }

        public String getTotal_hrs() {
            return total_hrs;
        }

        public String getYear() {
            return year;
        }

        public String getFaculty_whatsapp_no() {
            return faculty_whatsapp_no;
        }

        public String getSmall_combo_img() {
            return small_combo_img;
        }
    }

}
