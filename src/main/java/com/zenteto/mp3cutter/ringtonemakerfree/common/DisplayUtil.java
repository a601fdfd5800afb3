/*
 * Converts dp to pixels and reads the screen width from the application's display metrics.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;

/**
 * Screen measures from the application's display metrics.
 */
public class DisplayUtil {

    public static int dpToPx(int dp) {
        float density = ZenteToApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        return ZenteToApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
