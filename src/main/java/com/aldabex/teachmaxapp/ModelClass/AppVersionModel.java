/*
 * Gson maps the app version response onto this class; success, app name, version code and version
 * name are all kept as strings, so a caller comparing version codes numerically must parse them
 * first.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

public class AppVersionModel {

    @SerializedName("success")
    private String success;

    @SerializedName("appName")
    private String appName;

    @SerializedName("versionCode")
    private String versionCode;

    @SerializedName("versionName")
    private String versionName;

    public String getSuccess() {
        return success;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
