// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.player.internal.snv;

import android.content.Context;

/** Keeps the licence credentials and the re-verify string on the device. */
public class SnvManager {

    private static final String PREFS = "aegis_snv";
    private static final SnvManager INSTANCE = new SnvManager();

    public static SnvManager getInstance() {
        return INSTANCE;
    }

    public void clearCredentials(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public void storeReVerifyString(Context context, String reVerifyString) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("reVerifyString", reVerifyString).apply();
    }
}
