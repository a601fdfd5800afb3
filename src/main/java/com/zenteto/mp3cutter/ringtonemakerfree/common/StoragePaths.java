/*
 * Maps a numeric creation type to a fixed sub-folder of one app folder on external storage and
 * makes it on first request. Callers get an absolute path, or an empty string that they must treat
 * as "no folder".
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common;

import android.os.Environment;

import java.io.File;

/**
 * One folder per creation type under external storage, e.g. 10002 is
 * &lt;external storage&gt;/AudioCutter/Trim. Folders are made on demand.
 */
public class StoragePaths {

    private static final String APP_FOLDER = "AudioCutter";

    /**
     * Returns the type's folder path, made if missing, or "" when the type is unknown or the
     * folder cannot be made.
     */
    public static String getDirectory(int type) {
        String name = getFolderName(type);
        if (name == null) {
            return "";
        }
        try {
            File dir = new File(new File(Environment.getExternalStorageDirectory(), APP_FOLDER), name);
            // Whether mkdirs succeeded is learned from the isDirectory test below, which also
            // fails when a plain file already sits at this path.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!dir.isDirectory()) {
                return "";
            }
            return dir.getAbsolutePath();
        } catch (Exception e) {
            // Any exception from the file calls is logged and reported as no folder.
            ErrorLogger.log(e);
            return "";
        }
    }

    private static String getFolderName(int type) {
        // Types 10002 to 10014 each have a folder; any other value, such as 10001 or 0, returns
        // null and leads to the empty result above.
        switch (type) {
            case 10002:
                return "Trim";
            case 10003:
                return "Merge";
            case 10004:
                return "Convert";
            case 10005:
                return "Video";
            case 10006:
                return "Mix";
            case 10007:
                return "Compress";
            case 10008:
                return "Tag";
            case 10009:
                return "Split";
            case 10010:
                return "Reverse";
            case 10011:
                return "Speed";
            case 10012:
                return "Remove";
            case 10013:
                return "Mute";
            case 10014:
                return "Volume";
            default:
                return null;
        }
    }
}
