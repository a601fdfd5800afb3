/*
 * Requests a media scan of one path through the application context and sends any failure to the
 * log.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common;

import android.media.MediaScannerConnection;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;

/**
 * Asks the media scanner to index one new file, so media apps and MediaStore see it.
 */
public class MediaScanner {

    public static void scanFile(String path) {
        try {
            // With no MIME type and no completion callback, the scan runs in the background and
            // the caller is not told when it ends.
            MediaScannerConnection.scanFile(ZenteToApplication.getContext(), new String[]{path}, null, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
