/*
 * Stand-in for a file manager library's MIME type table (org.openintents.filemanager.b.d),
 * which is not served. d.a(Activity) builds the table once; FileListFragment asks it which files
 * to show.
 */
package org.openintents.filemanager.b;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds one static extension table that a fills on its first call without using its Activity;
 * until then getMimeType answers only from Android's MimeTypeMap, and a name without a dot gives
 * null.
 */
public class d {
    private static Map<String, String> types;

    /**
     * Builds the extension to MIME type table; later calls keep the one already built.
     */
    public static void a(Activity activity) {
        if (types != null) {
            return;
        }
        Map<String, String> table = new HashMap<>();
        table.put("mp3", "audio/mpeg");
        table.put("m4a", "audio/mp4");
        table.put("aac", "audio/aac");
        table.put("wav", "audio/x-wav");
        table.put("ogg", "audio/ogg");
        table.put("oga", "audio/ogg");
        table.put("opus", "audio/ogg");
        table.put("flac", "audio/flac");
        table.put("amr", "audio/amr");
        table.put("wma", "audio/x-ms-wma");
        table.put("mid", "audio/midi");
        table.put("midi", "audio/midi");
        table.put("mp4", "video/mp4");
        table.put("3gp", "video/3gpp");
        table.put("mkv", "video/x-matroska");
        table.put("webm", "video/webm");
        types = table;
    }

    /**
     * The MIME type of a file name by its extension: from the table, else from the platform's
     * map; null when neither knows it.
     */
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
        String type = types == null ? null : types.get(extension);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
