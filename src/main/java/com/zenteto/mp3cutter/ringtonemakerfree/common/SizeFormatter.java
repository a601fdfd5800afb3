/*
 * Steps through B, KB, MB and GB, dividing by 1024 until the value is below 1024.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common;

import java.util.Locale;

/**
 * Formats a byte count with the largest fitting unit; e.g. 1536 gives "1.50 KB".
 */
public class SizeFormatter {

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            // Locale.US keeps a dot as the decimal separator in every locale; 1023 bytes stays
            // "1023 B" and 1024 gives "1.00 KB".
            return String.format(Locale.US, "%.2f KB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2f MB", mb);
        }
        return String.format(Locale.US, "%.2f GB", mb / 1024.0);
    }
}
