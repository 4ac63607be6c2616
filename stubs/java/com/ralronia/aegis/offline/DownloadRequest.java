// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline;

/** A download to run: the selected tracks and the folder their files go to. */
public class DownloadRequest {

    public final DownloadSelections downloadSelections;
    public final String downloadDirPath;

    private DownloadRequest(DownloadSelections downloadSelections, String downloadDirPath) {
        this.downloadSelections = downloadSelections;
        this.downloadDirPath = downloadDirPath;
    }

    public static class Builder {

        private final DownloadSelections downloadSelections;
        private final String downloadDirPath;

        public Builder(DownloadSelections downloadSelections, String downloadDirPath) {
            this.downloadSelections = downloadSelections;
            this.downloadDirPath = downloadDirPath;
        }

        public DownloadRequest build() {
            return new DownloadRequest(downloadSelections, downloadDirPath);
        }
    }
}
