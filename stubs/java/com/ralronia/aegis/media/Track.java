// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.media;

/** A downloadable track of a video: its type (1 audio, 2 video), bitrate in bits per second and file. */
public class Track {

    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;

    public final int type;
    public final int bitrate;
    public final String url;

    public Track(int type, int bitrate, String url) {
        this.type = type;
        this.bitrate = bitrate;
        this.url = url;
    }
}
