package com.zenteto.mp3cutter.ringtonemakerfree.select;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * Implemented by FileBrowserFragment; getChildFragmentManager() comes from its superclass, not
 * that class.
 */
public interface FileBrowserView {
    Activity getHostActivity();
    FragmentManager getChildFragmentManager();
    void finishActivity();
}
