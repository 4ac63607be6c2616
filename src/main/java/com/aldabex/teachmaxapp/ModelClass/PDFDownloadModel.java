/*
 * Maps a response with a "success" flag and a "pdf" array into objects through Gson's
 * @SerializedName keys. Each array element becomes a Pdf whose getters expose its fields as raw
 * strings. With no setters, the values are only ever set by deserialization.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PDFDownloadModel {

    @SerializedName("pdf")
    ArrayList<Pdf> list_pdf;

    @SerializedName("success")
    private String success;



    public ArrayList<Pdf> getList_pdf() {
        return list_pdf;
    }

    public String getSuccess() {
        return success;
    }

    /**
     * Element of the "pdf" array; a missing key leaves the matching field null, so any getter may
     * return null.
     */
    public class Pdf {

        @SerializedName("id")
        private String id;

        @SerializedName("subject_id")
        private String subject_id;

        @SerializedName("pdf_title")
        private String pdf_title;

        @SerializedName("pdf_image")
        private String pdf_image;

        @SerializedName("status")
        private String status;

        public String getPdf_image() {
            return pdf_image;
        }

        public String getId() {
            return id;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getPdf_title() {
            return pdf_title;
        }

        public String getStatus() {
            return status;
        }
    }
}
