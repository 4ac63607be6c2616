/*
 * Obtains and persists an offline DRM license for one asset. storeLicense first optionally fetches
 * credentials when authJson carries "snv_ak". It then loads the DASH manifest, reads DRM init data
 * from period 0, and downloads the license through LicenseDownloader, which also yields the
 * server's annotation code. The key set id is saved Base64-encoded under the asset id, along with
 * the annotation code when one exists. Every failure is translated to an OfflineException code
 * depending on its stage and cause.
 */
package com.ralronia.aegis.offline.download;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.ralronia.aegis.player.internal.DrmLicenseSessionManager;
import com.ralronia.aegis.player.internal.snv.SnvCredentials;
import com.ralronia.aegis.player.internal.snv.SnvManager;
import com.ralronia.aegis.player.internal.util.Logger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** @exclude used internally by VdoPlayers
 * Fetches the applicable snv, obtains a DRM license, extracts ksid and other info
 * and persists ksid in the offline asset database.
 */
public class LicenseDownloadStep {

    @NonNull private final Context context;
    @NonNull private final DownloadStore licenseStore;
    @NonNull private final DownloadRequest request;

    public LicenseDownloadStep(@NonNull Context context,
            @NonNull DownloadStore licenseStore, @NonNull DownloadRequest request) {
        this.context = context;
        this.licenseStore = licenseStore;
        this.request = request;
    }

    /** blocking, takes time to fetch snv and obtain a DRM license and persist
     * ksid for offline asset
     */
    public void storeLicense() throws OfflineException {
        // Null when authJson has no "snv_ak"; the license request then proceeds without
        // credentials.
        SnvCredentials snvCredentials = fetchSnvCredentials();

        Pair<byte[], String> keysetWithAnnotationCode = acquireLicense(snvCredentials);
        byte[] ksid = keysetWithAnnotationCode.first;
        @Nullable String annotationCode = keysetWithAnnotationCode.second;

        try {
            // Base64.DEFAULT wraps long output with line breaks, so whatever reads this value back
            // must decode in a mode that accepts them.
            String ksidPersist = Base64.encodeToString(ksid, Base64.DEFAULT);
            licenseStore.saveLicense(ksidPersist, request.assetId);
            // The annotation code is saved only when the license server response carried one.
            if (annotationCode != null) {
                licenseStore.saveAnnotationCode(annotationCode, request.assetId);
            }
            Logger.debug("OffLicDlStep", "lic done");
        } catch (JSONException | SQLiteException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    /** checks persisted ksid */
    public boolean needsLicenseDownload() throws OfflineException {
        boolean hasLicense;
        try {
            // A database error is reported as 1040; otherwise a download is needed exactly when no
            // license is stored for the asset.
            hasLicense = licenseStore.hasLicense(request.assetId);
        } catch (SQLiteException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
        return !hasLicense;
    }

    private Pair<byte[], String> acquireLicense(@Nullable SnvCredentials snvCredentials
    ) throws OfflineException {
        try {
            // The IllegalStateException thrown here is mapped to 1060 by the catch below, and it
            // keeps the API 18 fetchLicense from running on older devices.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                throw new IllegalStateException("Minimum Api level 18 required" );
            }
            return fetchLicense(snvCredentials);
        } catch (DrmSession.DrmSessionException e) {
            String errorInfo = e.getClass().getSimpleName() + ": " + e.getMessage();
            // Searches the cause chain for the session manager's own exception, which carries a
            // server code, a sub code and a message.
            DrmLicenseSessionManager.DrmLicenseException drmLicenseException = findLicenseException(e);
            int errorCode = 1050;
            int subCode = -1;
            if (drmLicenseException != null) {
                // Codes 2029 to 2038 inclusive become 1051, and 2036 also clears the stored
                // credentials. For example, 2036 clears and reports 1051, while 2040 stays 1050
                // but still takes the sub code and message.
                if (drmLicenseException.code >= 2029 && drmLicenseException.code <= 2038) {
                    if (drmLicenseException.code == 2036) {
                        SnvManager.getInstance().clearCredentials(context);
                    }
                    errorCode = 1051;
                }
                subCode = drmLicenseException.subCode;
                errorInfo = drmLicenseException.message != null ? drmLicenseException.message : drmLicenseException.getClass().getSimpleName();
            } else if (e.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                if (e.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                    subCode = ((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseCode;
                    errorInfo = "License denied: " + subCode;
                }
            } else {
                // A session failure with no recognised cause is reported as 1060.
                errorCode = 1060;
            }
            // The found license exception is attached as the cause when there is one; otherwise
            // the session exception itself is attached.
            throw new OfflineException(errorCode, subCode, errorInfo, drmLicenseException != null ? drmLicenseException : e);
        } catch (UnsupportedDrmException | IllegalStateException e) {
            throw new OfflineException(1060, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        } catch (IOException | InterruptedException | JSONException e) {
            throw new OfflineException(1050, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private Pair<byte[], String> fetchLicense(@Nullable SnvCredentials snvCredentials
    ) throws IOException, InterruptedException, UnsupportedDrmException, DrmSession.DrmSessionException, IllegalStateException, JSONException {
        Logger.debug("OffLicDlStep", "get lic");
        Context context = this.context;

        String userAgent = Logger.getUserAgent(context, "OffLicDlStep");
        HttpDataSource.Factory factory = new DefaultHttpDataSourceFactory(userAgent);
        DataSource dataSource = factory.createDataSource();
        // Each load gets a fresh data source from the same factory, so the manifest and the
        // init-data requests share the user agent.
        DashManifest dashManifest = DashUtil.loadManifest(dataSource, Uri.parse(request.manifestUrl));
        dataSource = factory.createDataSource();
        // Only the first period's DRM init data is used for the license request.
        Format format = DashUtil.loadFormatWithDrmInitData(dataSource, dashManifest.getPeriod(0));
        LicenseDownloader licenseDownloader = new LicenseDownloader(context, factory, request.licenseUrl, request.authJson, snvCredentials);
        try {
            byte[] ksid = licenseDownloader.downloadLicense(format);
            // A null key set id is turned into an IllegalStateException, which acquireLicense
            // reports as 1060.
            if (ksid == null) {
                throw new IllegalStateException("null ks");
            }
            Logger.debug("OffLicDlStep", "ksid " + ksid.length + " bytes");
            // Set by the response parser while downloadLicense runs, so it must be read after that
            // call.
            String annotationCode = licenseDownloader.getAnnotationCode();
            Logger.debug("OffLicDlStep", "ac " + annotationCode);
            // The duration is only logged, but the call can throw a session exception that aborts
            // the step.
            Pair<Long, Long> licenseDuration = licenseDownloader.getLicenseDuration(ksid);
            Logger.debug("OffLicDlStep", "duration license " + licenseDuration.first + ", playback " + licenseDuration.second);
            return Pair.create(ksid, annotationCode);
        } finally {
            // released whether the step succeeds or throws
            licenseDownloader.release();
        }
    }

    @Nullable private SnvCredentials fetchSnvCredentials() throws OfflineException {
        String authJson = request.authJson;
        String otp;
        String snvAk;
        // With "snv_ak" present but "otp" missing, getString throws and the step fails with 1050.
        if (authJson != null) {
            try {
                JSONObject authJsonObj = new JSONObject(authJson);
                if (authJsonObj.has("snv_ak")) {
                    otp = authJsonObj.getString("otp");
                    snvAk = authJsonObj.getString("snv_ak");
                } else {
                    otp = snvAk = null;
                }
            } catch (JSONException e) {
                throw new OfflineException(1050, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
            }
        } else {
            // No authJson means no credentials, so the method returns null and the license is
            // requested without them.
            otp = snvAk = null;
        }
        if (snvAk != null) {
            BlockingLicenseFetcher licenseFetcher = new BlockingLicenseFetcher(context,
                    snvAk, otp);
            try {
                // Blocks this thread until the credential fetch calls back.
                return licenseFetcher.awaitLicense();
            } catch (BlockingLicenseFetcher.LicenseFetchException e) {
                // A credential fetch failure is reported as 1051, using the LicenseError's
                // message.
                throw new OfflineException(1051, -1, e.licenseError.message, e);
            }
        } else {
            return null;
        }
    }

    private static @Nullable DrmLicenseSessionManager.DrmLicenseException findLicenseException(DrmSession.DrmSessionException e) {
        // Starts at the direct cause rather than e itself and returns the first match found going
        // outward.
        for(Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            if (cause instanceof DrmLicenseSessionManager.DrmLicenseException) {
                return (DrmLicenseSessionManager.DrmLicenseException) cause;
            }
        }
        return null;
    }
}
