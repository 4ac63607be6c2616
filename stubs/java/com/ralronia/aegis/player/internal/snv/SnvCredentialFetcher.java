// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.player.internal.snv;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralronia.aegis.player.internal.LicenseError;

/** Gets the credentials for a licence request from the account's key and the server's data. */
public class SnvCredentialFetcher {

    private final String accountAuthKey;
    private final String serverAuthData;

    public interface LicenseCallback {
        void onLicenseReceived(@NonNull SnvCredentials snvCredentials);

        void onLicenseError(@NonNull LicenseError error);
    }

    public SnvCredentialFetcher(Context context, String accountAuthKey, String serverAuthData) {
        this.accountAuthKey = accountAuthKey;
        this.serverAuthData = serverAuthData;
    }

    public void fetch(LicenseCallback callback) {
        if (accountAuthKey == null || accountAuthKey.isEmpty() || serverAuthData == null || serverAuthData.isEmpty()) {
            callback.onLicenseError(new LicenseError("no credentials for this account"));
        } else {
            callback.onLicenseReceived(new SnvCredentials(accountAuthKey + ":" + serverAuthData));
        }
    }
}
