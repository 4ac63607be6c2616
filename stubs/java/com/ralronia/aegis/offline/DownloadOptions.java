// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline;

import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.Track;

/** What a video offers for download: its description and its tracks. */
public class DownloadOptions {

    public final MediaInfo mediaInfo;
    public final Track[] availableTracks;
    final String otp;
    final String playbackInfo;
    final String licenseUrl;
    final String poster;

    DownloadOptions(MediaInfo mediaInfo, Track[] availableTracks, String otp, String playbackInfo, String licenseUrl,
                    String poster) {
        this.mediaInfo = mediaInfo;
        this.availableTracks = availableTracks;
        this.otp = otp;
        this.playbackInfo = playbackInfo;
        this.licenseUrl = licenseUrl;
        this.poster = poster;
    }
}
