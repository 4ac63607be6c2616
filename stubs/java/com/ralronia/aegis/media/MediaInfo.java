// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.media;

import java.util.Objects;

/** A video's description: its id, title, text and duration in milliseconds. */
public class MediaInfo {

    public final String mediaId;
    public final String title;
    public final String description;
    public final long duration;
    public final String type;

    public MediaInfo(String mediaId, String title, String description, long duration, String type) {
        this.mediaId = mediaId;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaInfo)) {
            return false;
        }
        MediaInfo that = (MediaInfo) o;
        return duration == that.duration && Objects.equals(mediaId, that.mediaId) && Objects.equals(title, that.title)
                && Objects.equals(description, that.description) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mediaId, title, description, duration, type);
    }
}
