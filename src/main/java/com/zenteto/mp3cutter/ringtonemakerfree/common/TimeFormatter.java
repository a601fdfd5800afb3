/*
 * Formats a duration in ms for display, dropping the ms part rather than rounding, so 1999 gives
 * "00:01".
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common;

import java.util.Locale;

/**
 * Formats milliseconds as mm:ss, or h:mm:ss from one hour on; e.g. 65000 gives "01:05".
 * Negative values count as zero.
 */
public class TimeFormatter {

    public static String format(long ms) {
        if (ms < 0) {
            ms = 0;
        }
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "1:02:05"; the hour
        // field is not padded.
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
