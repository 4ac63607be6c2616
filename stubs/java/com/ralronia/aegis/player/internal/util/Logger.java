// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.player.internal.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/** The SDK's log and its HTTP user agent. */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String getUserAgent(Context context, String name) {
        return name + " (" + context.getPackageName() + "; Android " + Build.VERSION.RELEASE + ")";
    }
}
