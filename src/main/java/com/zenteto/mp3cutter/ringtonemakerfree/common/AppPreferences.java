/*
 * Singleton over one private SharedPreferences file holding the rating state: whether the app was
 * rated, the rate_clicked flag, and the last time the rating dialog was shown. Each accessor opens
 * the file through the application context, so none may run before the application's onCreate.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;

/**
 * The app's stored settings.
 */
public class AppPreferences {

    private static final String NAME = "app_preferences";
    private static final String KEY_RATED = "rated";
    private static final String KEY_RATE_CLICKED = "rate_clicked";
    private static final String KEY_RATE_TIME = "rate_time";

    private static AppPreferences instance;

    private AppPreferences() {
    }

    /**
     * synchronized so that two threads cannot each create an instance; the object holds no state
     * of its own.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Looked up on each use, so the values always come from the running application.
     */
    private SharedPreferences preferences() {
        return ZenteToApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean isRated() {
        return preferences().getBoolean(KEY_RATED, false);
    }

    public void setRated(boolean rated) {
        // apply() writes to disk asynchronously, while the new value reads back from memory at
        // once.
        preferences().edit().putBoolean(KEY_RATED, rated).apply();
    }

    /**
     * Whether the rating dialog is asked for while it has never been shown; on by default.
     */
    public boolean isRateClicked() {
        return preferences().getBoolean(KEY_RATE_CLICKED, true);
    }

    /**
     * When the rating dialog was last shown, in ms; -1 until it has been shown.
     */
    public long getRatingShowTime() {
        return preferences().getLong(KEY_RATE_TIME, -1L);
    }

    public void setRatingShowTime(long time) {
        preferences().edit().putLong(KEY_RATE_TIME, time).apply();
    }
}
