/*
 * Fixes the setup order of every screen: the framework's onCreate runs first, then views are
 * prepared, then data is loaded, so presenter code in initData can rely on views bound in
 * initViews.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base for every screen. onCreate runs initViews and then initData, so a subclass sets its layout
 * and finds its views first and builds its presenter afterwards.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * Sets the layout and finds the views. Empty by default.
     */
    protected void initViews() {
    }

    /**
     * Builds the presenter and loads data; the views already exist here. Empty by default.
     */
    protected void initData() {
    }
}
