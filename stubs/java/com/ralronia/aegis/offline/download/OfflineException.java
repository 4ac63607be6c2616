// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline.download;

import androidx.annotation.Nullable;

/** A failed step of an offline download: an error code, a sub code and a message. */
public class OfflineException extends Exception {

    public final int errorCode;
    public final int subCode;

    public OfflineException(int errorCode, int subCode, String message, @Nullable Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.subCode = subCode;
    }
}
