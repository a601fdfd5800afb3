package com.zenteto.mp3cutter.ringtonemakerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared test fixtures: real media made by ffmpeg, a small media provider, and looper waits. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Grants the storage permissions the home and More tiles ask for. */
    public static void grantStorage() {
        // Both permissions are granted on Robolectric's shadow application, which its permission
        // checks consult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A sine tone of the given length, written by ffmpeg. */
    public static File makeAudio(File dir, String name, int seconds) throws Exception {
        return ffmpeg(new File(dir, name), "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds);
    }

    /** A small video with a sound track, written by ffmpeg. */
    public static File makeVideo(File dir, String name, int seconds) throws Exception {
        // Two lavfi inputs, a 64x64 test pattern at 10 fps and a 440 Hz sine, are muxed into one
        // file; -shortest ends it with the shorter stream.
        return ffmpeg(new File(dir, name), "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest");
    }

    private static File ffmpeg(File out, String... input) throws Exception {
        // Creates the parent directories so the output path can be written.
        out.getParentFile().mkdirs();
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        // -y overwrites a file left from an earlier call, -nostdin stops ffmpeg from reading the
        // console, and only errors are logged.
        command.add("-y");
        command.add("-loglevel");
        command.add("error");
        for (String arg : input) {
            command.add(arg);
        }
        // The output path goes last, and its extension picks the container: tone.mp3 gives MP3 and
        // fade.wav gives WAV.
        command.add(out.getAbsolutePath());
        // inheritIO sends ffmpeg's errors to the test output; a nonzero exit fails the assertion.
        Process process = new ProcessBuilder(command).inheritIO().start();
        assertEquals(0, process.waitFor());
        return out;
    }

    /** ffprobe's "key=value" lines for the given entries, e.g. "stream=codec_name". */
    public static String probe(File file, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "default=nw=1", file.getAbsolutePath()).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(0, process.waitFor());
        return out;
    }

    /** Length of a media file in ms, read by ffprobe. */
    public static int durationMs(File file) throws Exception {
        // Strips the key and truncates the seconds to whole milliseconds: "duration=2.5" gives
        // 2500.
        return (int) (Double.parseDouble(probe(file, "format=duration").replace("duration=", "")) * 1000);
    }

    public static AudioItem audioItem(File file, int durationMs) {
        return fill(new AudioItem(), file, durationMs);
    }

    public static VideoItem videoItem(File file, int durationMs) {
        return fill(new VideoItem(), file, durationMs);
    }

    private static <T extends AudioItem> T fill(T item, File file, int durationMs) {
        String name = file.getName();
        // Splits on the last dot: "a.b.wav" gives title "a.b" and extension "wav". A name with no
        // dot makes substring(0, -1) throw.
        item.setTitle(name.substring(0, name.lastIndexOf('.')));
        item.setExtension(name.substring(name.lastIndexOf('.') + 1));
        item.setPath(file.getAbsolutePath());
        item.setDuration(durationMs);
        item.setSize(file.length());
        return item;
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 s; the sleep lets background threads run between looper passes.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more pass after the condition holds runs anything posted in the same step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs a media provider holding the given rows, for the galleries and set-as. */
    public static MediaProvider installMediaProvider() {
        // Registered under MediaStore's authority, so content resolver calls for media URIs reach
        // this provider.
        return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** The device's media store: rows of audio and video files, kept in memory. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each row stores its collection URI under the extra key "collection", which query and
         * delete compare as strings.
         */
        public final List<ContentValues> rows = new ArrayList<>();

        public void add(Uri collection, String title, String path, int durationMs, long size) {
            ContentValues values = new ContentValues();
            values.put("collection", collection.toString());
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.DURATION, durationMs);
            values.put(MediaStore.MediaColumns.SIZE, size);
            rows.add(values);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored: every row of the same collection is
            // returned, and any requested column the row lacks comes back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                if (uri.toString().equals(row.getAsString("collection"))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put("collection", uri.toString());
            rows.add(values);
            // The new id is the list size after adding, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Only args[0] is matched against the file path, and with no args nothing is removed.
            // The number of rows removed is returned.
            rows.removeIf(row -> uri.toString().equals(row.getAsString("collection"))
                    && args != null && args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
            return before - rows.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are accepted but change nothing.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
