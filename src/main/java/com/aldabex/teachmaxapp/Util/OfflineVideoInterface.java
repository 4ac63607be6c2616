package com.aldabex.teachmaxapp.Util;

/**
 * Called by the lecture lists when the download icon of a video is tapped.
 */
public interface OfflineVideoInterface {

    /**
     * Only the id is passed. The listener looks up anything else it needs.
     */
    void getVideoID(String video_id);
}
