/*
 * Gson maps one entry of the bulk-buy "subject" array onto this class, with every value kept as a
 * string. The class is also Parcelable: writeToParcel writes ten strings and the Parcel
 * constructor reads them back in the same order. CREATOR rebuilds single objects and arrays. The
 * isChecked flag is held in memory for selection only and is reset to false on any copy rebuilt
 * from a parcel.
 */
package com.aldabex.teachmaxapp.ModelClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BulkBuySubjectModel implements Parcelable {

    @SerializedName("subject_id")
    private String subject_id;

    @SerializedName("faculty")
    private String faculty;

    @SerializedName("subject_name")
    private String subject_name;

    @SerializedName("image")
    private String image;

    @SerializedName("status")
    private String status;

    @SerializedName("subscribe_plan")
    private String subscribe_plan;

    @SerializedName("subscribe_validity")
    private String subscribe_validity;

    /**
     * The JSON key is "university" but the field and getter use branch_university, so a rename
     * must keep this annotation.
     */
    @SerializedName("university")
    private String branch_university;

    @SerializedName("total_hrs")
    private String total_hrs;

    @SerializedName("year")
    private String year;
    /**
     * Has no annotation, so Gson matches it by its field name; when that key is absent it stays
     * false.
     */
    private boolean isChecked;

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getFaculty() {
        return faculty;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscribe_plan() {
        return subscribe_plan;
    }

    public String getSubscribe_validity() {
        return subscribe_validity;
    }

    public String getBranch_university() {
        return branch_university;
    }

    public String getTotal_hrs() {
        return total_hrs;
    }

    public String getYear() {
        return year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // isChecked is not written to the parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten strings; the Parcel constructor below must read them in exactly this order.
        dest.writeString(this.subject_id);
        dest.writeString(this.faculty);
        dest.writeString(this.subject_name);
        dest.writeString(this.image);
        dest.writeString(this.status);
        dest.writeString(this.subscribe_plan);
        dest.writeString(this.subscribe_validity);
        dest.writeString(this.branch_university);
        dest.writeString(this.total_hrs);
        dest.writeString(this.year);
    }

    /**
     * This is the only declared constructor, so instances come from Gson or from a parcel; the
     * reads match the write order in writeToParcel one for one.
     */
    public BulkBuySubjectModel(Parcel in){
        this.subject_id = in.readString();
        this.faculty = in.readString();
        this.subject_name = in.readString();
        this.image = in.readString();
        this.status = in.readString();
        this.subscribe_plan = in.readString();
        this.subscribe_validity = in.readString();
        this.branch_university = in.readString();
        this.total_hrs = in.readString();
        this.year = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances and arrays from
     * a parcel.
     */
    public static final Creator<BulkBuySubjectModel> CREATOR = new Creator<BulkBuySubjectModel>(){

        @Override
        public BulkBuySubjectModel createFromParcel(Parcel source) {
            return new BulkBuySubjectModel(source);
        }

        @Override
        public BulkBuySubjectModel[] newArray(int size) {
            return new BulkBuySubjectModel[size];
        }
    };
}
