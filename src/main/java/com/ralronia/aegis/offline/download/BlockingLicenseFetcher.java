/*
 * Turns the callback-based credential fetch into a blocking call. The constructor starts a
 * dedicated handler thread, and awaitLicense posts the fetch onto that thread and then waits on a
 * condition variable. Whichever callback fires records its result, quits the handler thread and
 * opens the condition. The waiter then either returns the credentials or throws the recorded
 * error. The error is checked first, so it wins over a stored license.
 */
package com.ralronia.aegis.offline.download;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.ralronia.aegis.player.internal.LicenseError;
import com.ralronia.aegis.player.internal.snv.SnvCredentialFetcher;
import com.ralronia.aegis.player.internal.snv.SnvCredentials;

/** fetches a snv and provides the wrapped license in blocking way */
public class BlockingLicenseFetcher implements SnvCredentialFetcher.LicenseCallback {
    private final SnvCredentialFetcher licenseRequester;
    /**
     * Closed before each request and opened by either callback, so block returns only after a
     * result or an error has been recorded.
     */
    private final ConditionVariable licenseReady;
    private final HandlerThread callbackThread;
    /**
     * Written by onLicenseReceived before the condition opens, and read by the waiter after it
     * opens.
     */
    private SnvCredentials license;
    private LicenseError licenseError;

    public BlockingLicenseFetcher(Context context, String accountAuthKey, String serverAuthData) {
        licenseRequester = new SnvCredentialFetcher(context, accountAuthKey, serverAuthData);
        licenseReady = new ConditionVariable();
        // Started here so that its looper exists when awaitLicense posts the request to it.
        callbackThread = new HandlerThread("SNHC");
        callbackThread.start();
    }

    private void requestLicense() {
        licenseRequester.fetch(this);
    }

    // blocks caller until license fetch fails or succeeds.
    public SnvCredentials awaitLicense() throws LicenseFetchException {
        // Closing first makes sure an earlier open cannot let the block below return before this
        // request finishes.
        licenseReady.close();
        // the request is made on the callback thread
        new Handler(callbackThread.getLooper()).post(this::requestLicense);
        // Has no timeout, so the caller waits until one of the callbacks opens the condition.
        licenseReady.block();
        if (licenseError != null) {
            throw new LicenseFetchException(licenseError);
        }
        return license;
    }

    /////////////////////////
    // LicenseCallback impl
    /////////////////////////

    @Override
    public void onLicenseReceived(@NonNull SnvCredentials snvCredentials) {
        this.license = snvCredentials;
        // The result is stored before open, so the waiter reads it only after it has been set.
        callbackThread.quit();
        licenseReady.open();
    }

    @Override
    public void onLicenseError(@NonNull LicenseError error) {
        // Stored before open so that awaitLicense sees the error and throws instead of returning
        // the license.
        this.licenseError = error;
        callbackThread.quit();
        licenseReady.open();
    }

    /**
     * Carries the LicenseError so that callers such as LicenseDownloadStep can read its message.
     */
    public static final class LicenseFetchException extends Exception {
        public final LicenseError licenseError;

        public LicenseFetchException(LicenseError licenseError) {
            this.licenseError = licenseError;
        }
    }
}
