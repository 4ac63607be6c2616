package com.ralronia.aegis.offline.download;

import androidx.annotation.NonNull;

import com.ralronia.aegis.media.Track;

/** Selected tracks from a list of tracks for an intended offline download.
 */
public final class TrackSelection {

    /** Selection with no tracks selected */
    public static final TrackSelection EMPTY = new TrackSelection(new Track[0], new String[0]);

    /** Selected tracks. */
    @NonNull public final Track[] tracks;
    /** ids of selected tracks for internal usage. */
    @NonNull public final String[] trackIds;

    /**
     * The two arrays are kept as passed; nothing here checks that they have the same length.
     */
    TrackSelection(@NonNull Track[] tracks, @NonNull String[] trackIds) {
        this.tracks = tracks;
        this.trackIds = trackIds;
    }
}
