/*
 * Calls StoragePaths.getDirectory once for each type code from 10002 through 10014 inclusive,
 * thirteen calls in all, and ignores every returned value, since only the call's side effect is
 * wanted.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.core;

import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;

/**
 * Makes every creation type's folder (10002 to 10014), so each tab of the creation screen has
 * its folder before it lists it.
 */
public class Initializer {

    public static void initialize() {
        for (int type = 10002; type <= 10014; type++) {
            StoragePaths.getDirectory(type);
        }
    }
}
