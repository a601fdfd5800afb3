/*
 * Central place where caught exceptions are logged at error level with their stack trace.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common;

import android.util.Log;

/**
 * Writes caught errors to the log; nothing is rethrown.
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
