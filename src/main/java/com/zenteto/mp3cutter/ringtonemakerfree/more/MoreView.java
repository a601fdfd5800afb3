/*
 * Host Activity for permission checks and launches, plus closing the screen.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.more;

import android.app.Activity;

/**
 * Lets the presenter reach the hosting Activity without depending on MoreActivity.
 */
public interface MoreView {

    Activity getActivity();

    void close();
}
