/*
 * Stores the Application object in a static field when the process starts, so helpers can reach
 * resources and preferences without being passed a Context.
 */
package com.zenteto.mp3cutter.ringtonemakerfree;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the running application reachable from code that has no context of its own (presenters,
 * tasks, utilities).
 */
public class ZenteToApplication extends Application {

    private static ZenteToApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, both getters return null.
        instance = this;
    }

    public static ZenteToApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
