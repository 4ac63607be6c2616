/*
 * Builds two download choices from a DownloadOptions. For each choice it picks the highest- or
 * lowest-bitrate audio and video track and estimates the file size from their summed bitrate and
 * durationMs. On a tap it hands the chosen index pair to the callback.
 */
package com.aldabex.teachmaxapp.Util;

import android.app.AlertDialog;
import android.content.Context;

import com.aldabex.teachmaxapp.R;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.DownloadOptions;

/**
 * The download-quality dialog: each choice is one audio and one video track of the video's options,
 * given back as their indices in options.availableTracks.
 */
public class OptionSelector {

    public enum OptionStyle {
        SHOW_HIGHEST_AND_LOWEST_QUALITY
    }

    public interface OptionsSelectedCallback {
        void onTracksSelected(DownloadOptions options, int[] selectedIndices);
    }

    private final DownloadOptions options;
    private final long durationMs;
    private final OptionsSelectedCallback callback;
    private final OptionStyle optionStyle;

    public OptionSelector(DownloadOptions options, long durationMs, OptionsSelectedCallback callback, OptionStyle optionStyle) {
        this.options = options;
        this.durationMs = durationMs;
        this.callback = callback;
        this.optionStyle = optionStyle;
    }

    public void showSelectionDialog(Context context, String title) {
        // Each pair is {audio, video} in that order, and an index is -1 when no track of that type
        // exists.
        final int[] high = {best(Track.TYPE_AUDIO, true), best(Track.TYPE_VIDEO, true)};
        final int[] low = {best(Track.TYPE_AUDIO, false), best(Track.TYPE_VIDEO, false)};
        String[] labels = {"High quality (" + size(high) + ")", "Low quality (" + size(low) + ")"};
        // which is the tapped label's position, so 0 means High and 1 means Low; Cancel never
        // reaches the callback.
        new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(title)
                .setItems(labels, (dialog, which) -> callback.onTracksSelected(options, which == 0 ? high : low))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** The index of the highest (or lowest) bitrate track of that type; -1 when there is none. */
    private int best(int type, boolean highest) {
        int index = -1;
        for (int i = 0; i < options.availableTracks.length; i++) {
            Track track = options.availableTracks[i];
            // Only a strictly higher or lower bitrate replaces the current pick, so when bitrates
            // are equal the earlier track wins.
            if (track.type == type && (index < 0 || (highest ? track.bitrate > options.availableTracks[index].bitrate
                    : track.bitrate < options.availableTracks[index].bitrate))) {
                index = i;
            }
        }
        return index;
    }

    private String size(int[] indices) {
        int bitrate = 0;
        for (int index : indices) {
            bitrate += index < 0 ? 0 : options.availableTracks[index].bitrate;
        }
        // Audio and video bitrates are added: 1,000,000 + 128,000 bit/s over 60000 ms is 8,460,000
        // bytes, shown as 8.1 MB.
        return Utils.getSizeString(bitrate, durationMs);
    }
}
