/*
 * Writes one fixed event name to the log for each user action. Every public method is a one-line
 * wrapper around log, so adding an event means adding a method with a new name string.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.analytics;

import android.util.Log;

/**
 * Records usage events by name in the log; no service receives them.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    private static void log(String event) {
        // Logged at debug level under one tag; nothing here sends or stores the event.
        Log.d(TAG, event);
    }

    /**
     * A tool screen was opened.
     */
    public static void init() {
        log("open");
    }

    public static void logSaveClick() {
        log("save_click");
    }

    public static void logSaveStart() {
        log("save_start");
    }

    public static void logSaveSuccess() {
        log("save_success");
    }

    public static void logSaveFailure() {
        log("save_failure");
    }

    public static void logMainShown() {
        log("main_shown");
    }

    public static void logTrimAudio() {
        log("trim_audio");
    }

    public static void logMergeAudio() {
        log("merge_audio");
    }

    public static void logAudioConverter() {
        log("audio_converter");
    }

    public static void logVideoToAudio() {
        log("video_to_audio");
    }

    public static void logMyCreations() {
        log("my_creations");
    }

    public static void logMore() {
        log("more");
    }
}
