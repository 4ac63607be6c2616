// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline;

import com.ralronia.aegis.media.MediaInfo;

/** The state of one download (status codes as VdoDownloadManager's STATUS_ constants). */
public class DownloadStatus {

    public final MediaInfo mediaInfo;
    public int status;
    public int downloadPercent;
    public int reason;
    public long lastModifiedTimestamp;
    public String poster;

    public DownloadStatus(MediaInfo mediaInfo, int status) {
        this.mediaInfo = mediaInfo;
        this.status = status;
        this.lastModifiedTimestamp = System.currentTimeMillis();
    }
}
