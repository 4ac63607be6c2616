// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.media;

/** Why a call of the SDK failed: a code and a message. */
public class ErrorDescription {

    public final int errorCode;
    public final String errorMsg;

    public ErrorDescription(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "error " + errorCode + ": " + errorMsg;
    }
}
