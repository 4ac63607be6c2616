// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline;

/** The tracks chosen for a download: indices into the options' available tracks. */
public class DownloadSelections {

    public final DownloadOptions downloadOptions;
    public final int[] selectedTracks;

    public DownloadSelections(DownloadOptions downloadOptions, int[] selectedTracks) {
        this.downloadOptions = downloadOptions;
        this.selectedTracks = selectedTracks;
    }
}
