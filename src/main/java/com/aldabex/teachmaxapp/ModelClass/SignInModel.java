/*
 * Gson fills every field from the sign-in reply by its SerializedName key. There are only getters,
 * so values change only through parsing. All fields are strings, success included, so callers
 * compare text such as "1", and profile fields missing from a reply stay null.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response for sign-in: success "1" with the profile, "0" with a message, "2" when the mobile
 * already has an open session.
 */
public class SignInModel {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("id")
    private String id;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("country_code")
    private String country_code;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry_code() {
        return country_code;
    }
}
