/*
 * Holds a login-status reply of success, id, Mobile and status strings filled by Gson. The key
 * "Mobile" is capitalized, and Gson matches keys case-sensitively.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class UserLoginStatusModel
{
    @SerializedName("success")
    private String success;

    @SerializedName("id")
    private String id;

    @SerializedName("Mobile")
    private String Mobile;

    @SerializedName("status")
    private String status;

    public String getSuccess() {
        return success;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getStatus() {
        return status;
    }
}
