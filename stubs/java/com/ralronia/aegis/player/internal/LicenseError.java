// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.player.internal;

/** Why a licence could not be had. */
public class LicenseError {

    public final String message;

    public LicenseError(String message) {
        this.message = message;
    }
}
