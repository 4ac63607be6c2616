// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.player.internal;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.player.internal.snv.SnvCredentials;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Sends the DRM key and provisioning requests to the licence server and hands each answer on. */
public class DrmLicenseSessionManager implements MediaDrmCallback {

    private final HttpMediaDrmCallback httpCallback;
    private final ResponseListener responseListener;

    public interface ResponseListener {
        void onResponse(String response);
    }

    public DrmLicenseSessionManager(boolean offlinePlayback, boolean hasOtp, @Nullable VdoPlayer.VdoInitParams vdoInitParams,
                                    @Nullable SnvCredentials snvCredentials, String baseUrl,
                                    HttpMediaDrmCallback httpCallback, ResponseListener responseListener) {
        this.httpCallback = httpCallback;
        this.responseListener = responseListener;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        return httpCallback.executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        byte[] response = httpCallback.executeKeyRequest(uuid, request);
        responseListener.onResponse(new String(response, StandardCharsets.UTF_8));
        return response;
    }

    /** How failed licence loads are retried. */
    public static class LoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {
    }

    /** A licence server's refusal: its code, sub code and message. */
    public static class DrmLicenseException extends Exception {

        public final int code;
        public final int subCode;
        @Nullable
        public final String message;

        public DrmLicenseException(int code, int subCode, @Nullable String message) {
            super(message);
            this.code = code;
            this.subCode = subCode;
            this.message = message;
        }
    }
}
