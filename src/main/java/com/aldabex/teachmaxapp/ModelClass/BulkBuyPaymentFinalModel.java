/*
 * Holds one subject chosen for a bulk-buy payment, filled through setters rather than from JSON,
 * plus a selected_status string and an isChecked flag. It mirrors the fields of
 * BulkBuySubjectModel and adds selected_status. It implements Parcelable: writeToParcel writes
 * eleven strings and the Parcel constructor reads them back in the same order, and CREATOR lets
 * the framework rebuild single objects and arrays. Because isChecked is not part of the parcel, an
 * unparceled copy always has it false, whatever the sender had set.
 */
package com.aldabex.teachmaxapp.ModelClass;

import android.os.Parcel;
import android.os.Parcelable;

public class BulkBuyPaymentFinalModel implements Parcelable {
    private String subject_id;

    private String faculty;

    private String subject_name;

    private String image;

    private String status;

    private String subscribe_plan;

    private String subscribe_validity;

    private String branch_university;

    private String total_hrs;

    private String year;
    /**
     * UI selection state; it lives only in this object and is lost across a parcel round trip.
     */
    private boolean isChecked;

    /**
     * Set by callers and carried through the parcel as the last string.
     */
    private String selected_status;

    public String getSelected_status() {
        return selected_status;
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

    public void setSelected_status(String selected_status) {
        this.selected_status = selected_status;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscribe_plan(String subscribe_plan) {
        this.subscribe_plan = subscribe_plan;
    }

    public void setSubscribe_validity(String subscribe_validity) {
        this.subscribe_validity = subscribe_validity;
    }

    public void setBranch_university(String branch_university) {
        this.branch_university = branch_university;
    }

    public void setTotal_hrs(String total_hrs) {
        this.total_hrs = total_hrs;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // isChecked is not written to the parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: the Parcel constructor must read the same
        // eleven strings in exactly this order, and adding a field means adding it at the same
        // position in both places.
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
        dest.writeString(this.selected_status);
    }

    /**
     * All fields start null and isChecked false until the setters fill them.
     */
    public BulkBuyPaymentFinalModel(){

    }

    /**
     * Reads the strings in the order writeToParcel wrote them; a mismatch would silently put
     * values into the wrong fields instead of throwing.
     */
    public BulkBuyPaymentFinalModel(Parcel in){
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
        this.selected_status = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so its
     * name and modifiers cannot change.
     */
    public static final Creator<BulkBuyPaymentFinalModel> CREATOR = new Creator<BulkBuyPaymentFinalModel>(){

        @Override
        public BulkBuyPaymentFinalModel createFromParcel(Parcel source) {
            return new BulkBuyPaymentFinalModel(source);
        }

        @Override
        public BulkBuyPaymentFinalModel[] newArray(int size) {
            // Returns an array of the requested size whose elements are all null; the framework
            // fills them.
            return new BulkBuyPaymentFinalModel[size];
        }
    };
}
