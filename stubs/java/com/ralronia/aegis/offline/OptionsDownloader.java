// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline;

import com.ralronia.aegis.media.ErrorDescription;

/** Asks the video service which tracks a video offers for download. */
public class OptionsDownloader {

    public interface Callback {
        void onOptionsReceived(DownloadOptions options);

        void onOptionsNotReceived(ErrorDescription errorDescription);
    }

    public void downloadOptionsWithOtp(String otp, String playbackInfo, Callback callback) {
        callback.onOptionsNotReceived(new ErrorDescription(2000, "download options are not available"));
    }
}
