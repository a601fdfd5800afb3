package com.goodness;

import android.app.Activity;

/**
 * Stand-in for the advertising library's per-screen entry point, which is not served here. The
 * screens call f(activity) when they are built; without an ad service there is nothing to show,
 * so the call does nothing.
 */
public class A {

    public static void f(Activity activity) {
    }
}
