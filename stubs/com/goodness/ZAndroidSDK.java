package com.goodness;

import android.app.Activity;

/**
 * Stand-in for the advertising library's start-up call, which is not served here. The home screen
 * calls init(activity) once when it is built; without an ad service there is nothing to set up,
 * so the call does nothing.
 */
public class ZAndroidSDK {

    public static void init(Activity activity) {
    }
}
