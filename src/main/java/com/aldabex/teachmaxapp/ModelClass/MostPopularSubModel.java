/*
 * Gson maps the popular subjects response onto this class: a success flag and a "popularSubjects"
 * array whose objects become PopularSubjects entries. Each entry carries a subject's id, name,
 * images, faculty and contact number, hours, year, university, validity, status, plan and five
 * price values. Every value, prices included, is kept as a string, so any arithmetic on a price
 * needs parsing first, and an absent key leaves that field null.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MostPopularSubModel {

    @SerializedName("success")
    private String success;

    @SerializedName("popularSubjects")
    private ArrayList<PopularSubjects> list_popularSub;

    public ArrayList<PopularSubjects> getList_popularSub() {
        return list_popularSub;
    }

    public String getSuccess() {
        return success;
    }

    /**
     * One "popularSubjects" entry; its getters are interleaved with the fields in no set order.
     */
    public class PopularSubjects{
        @SerializedName("sub_id")
        private String sub_id;

        public String getBase_price() {
            return base_price;
        }

        @SerializedName("sub_name")
        private String sub_name;

        @SerializedName("sub_image")
        private String sub_image;

        public String getStatus() {
            return status;
        }

        public String getSub_image() {
            return sub_image;
        }

        @SerializedName("sub_faculty")
        private String sub_faculty;

        @SerializedName("faculty_whatsapp_no")
        private String faculty_whatsapp_no;

        @SerializedName("total_hrs")
        private String total_hrs;

        @SerializedName("year")
        private String year;

        public String getYear() {
            return year;
        }


        public String getTotal_hrs() {
            return total_hrs;
        }

        @SerializedName("university")
        private String university;

        @SerializedName("validity")
        private String validity;

        /**
         * Status is returned exactly as received, with no mapping to a boolean or enum.
         */
        @SerializedName("status")
        private String status;

        @SerializedName("homepage_image")
        private String homepage_image;

        @SerializedName("subscribe_plan")
        private String subscribe_plan;

        /**
         * The JSON key keeps its capitalised spelling "OC_Price", and the field name matches it.
         */
        @SerializedName("OC_Price")
        private String OC_Price;

        /**
         * The price fields are base_price, OC_Price, OC_base_price, one_year_price and
         * one_year_oc_price, each a separate string from the server.
         */
        @SerializedName("base_price")
        private String base_price;

        @SerializedName("one_year_price")
        private String one_year_price;

        public String getFaculty_whatsapp_no() {
            return faculty_whatsapp_no;
        }

        public String getUniversity() {
            return university;
        }

        public String getValidity() {
            return validity;
        }

        /**
         * The getter name keeps the capital letters of its key "OC_base_price".
         */
        public String getOC_base_price() {
            return OC_base_price;
        }

        @SerializedName("OC_base_price")
        private String OC_base_price;

        public String getHomepage_image() {
            return homepage_image;
        }

        @SerializedName("one_year_oc_price")
        private String one_year_oc_price;

        public String getSub_id() {
            return sub_id;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getSub_faculty() {
            return sub_faculty;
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
