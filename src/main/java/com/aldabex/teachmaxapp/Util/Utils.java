package com.aldabex.teachmaxapp.Util;

import java.util.Locale;

public class Utils {

    /**
     * The size of a track of that bitrate (bits per second) over that duration (milliseconds), as text.
     */
    public static String getSizeString(int bitsPerSecond, long durationMs) {
        // Example: 128000 bit/s over 60000 ms is 16000 B/s × 60 s = 960000 bytes, shown as "937.5
        // KB". The units are 1024-based.
        double bytes = bitsPerSecond / 8.0 * durationMs / 1000.0;
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", bytes / (1024 * 1024));
        }
        return String.format(Locale.US, "%.2f GB", bytes / (1024 * 1024 * 1024));
    }
}
