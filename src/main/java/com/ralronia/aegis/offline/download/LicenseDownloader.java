/*
 * Wraps ExoPlayer's OfflineLicenseHelper set up for Widevine with a DrmLicenseSessionManager, so a
 * caller can download an offline license for a Format, query its remaining durations and release
 * the helper. Each server response string is passed to parseServerResponse. That method records an
 * annotation code and hands any re-verify string to SnvManager. LicenseDownloadStep calls
 * downloadLicense, getAnnotationCode, getLicenseDuration and, finally, release.
 */
package com.ralronia.aegis.offline.download;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.player.internal.DrmLicenseSessionManager;
import com.ralronia.aegis.player.internal.snv.SnvCredentials;
import com.ralronia.aegis.player.internal.snv.SnvManager;
import com.ralronia.aegis.player.internal.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @exclude
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LicenseDownloader {

    private final Context context;
    private final OfflineLicenseHelper licenseHelper;
    /**
     * Stays null until a server response containing "annotationCode" has been parsed during
     * downloadLicense.
     */
    private String annotationCode;

    public LicenseDownloader(Context context, HttpDataSource.Factory httpDataSourceFactory, String licenseUrl, @Nullable String authJson, @Nullable SnvCredentials snvCredentials) throws JSONException {
        String baseUrl;
        VdoPlayer.VdoInitParams vdoInitParams;
        // Any non-null authJson counts as having an otp. The license url is then cut to its base,
        // and init params are built from "otp" and "playbackInfo", so a missing key throws
        // JSONException from this constructor.
        boolean hasOtp = authJson != null;
        if (hasOtp) {
            baseUrl = baseUrl(licenseUrl);
            JSONObject authJsonObj = new JSONObject(authJson);
            vdoInitParams = VdoPlayer.VdoInitParams.createParamsWithOtp(
                    authJsonObj.getString("otp"), authJsonObj.getString("playbackInfo"));
        } else {
            // Without authJson the license url is used unchanged and no init params are passed.
            baseUrl = licenseUrl;
            vdoInitParams = null;
        }
        this.context = context;
        // Uses the Widevine UUID, the framework MediaDrm, the session manager's own load error
        // policy and no extra key request parameters. The same baseUrl goes to both the session
        // manager and the HTTP callback.
        licenseHelper = new OfflineLicenseHelper(
                new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .setLoadErrorHandlingPolicy(new DrmLicenseSessionManager.LoadErrorPolicy())
                .setKeyRequestParameters(null)
                .build(new DrmLicenseSessionManager(
                    false, hasOtp, vdoInitParams, snvCredentials, baseUrl,
                        new HttpMediaDrmCallback(baseUrl, false, httpDataSourceFactory),
                        responseStr -> parseServerResponse(responseStr)
                )), new DrmSessionEventListener.EventDispatcher());
    }

    /**
     * A malformed response is logged and rethrown unchecked. The annotation code is stored before
     * any re-verify string is handled.
     */
    private void parseServerResponse(@NonNull String responseStr) {
        try {
            JSONObject responseJson = new JSONObject(responseStr);
            if (responseJson.has("annotationCode")) {
                annotationCode = responseJson.getString("annotationCode");
            }
            if (responseJson.has("reVerifyString")) {
                reVerifyLicense(responseJson.getString("reVerifyString"));
            }
        } catch (JSONException e) {
            Logger.error("OfflineLicenseDownloader", Log.getStackTraceString(e));
            throw new IllegalArgumentException(e);
        }
    }

    /** strips the "/wv" part and everything after it from the license url */
    private static String baseUrl(@NonNull String licenseUrl) {
        // Cuts at the first "/wv", so "a/b/wv/c" yields "a/b". A url without it throws an
        // IllegalArgumentException that escapes the constructor.
        int wvIndex = licenseUrl.indexOf("/wv");
        if (wvIndex < 0) {
            throw new IllegalArgumentException();
        }
        return licenseUrl.substring(0, wvIndex);
    }
    public void release() {
        // LicenseDownloadStep calls this in a finally block, so the helper is released on both
        // success and failure.
        licenseHelper.release();
    }
    private void reVerifyLicense(@NonNull String reVerifyString) {
        SnvManager.getInstance().storeReVerifyString(context, reVerifyString);
    }
    public byte[] downloadLicense(Format format) throws DrmSession.DrmSessionException {
        return licenseHelper.downloadLicense(format);
    }
    public @Nullable String getAnnotationCode() {
        return annotationCode;
    }
    /**
     * Returns the remaining license seconds first and the remaining playback seconds second, for
     * the given key set id.
     */
    public Pair<Long, Long> getLicenseDuration(byte[] ksid) throws DrmSession.DrmSessionException {
        return licenseHelper.getLicenseDurationRemainingSec(ksid);
    }
}
