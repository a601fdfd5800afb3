/*
 * Fixes the setup order of every pager page. Inflation stays in the subclass's onCreateView, views
 * are bound and the presenter is built only after a view exists, and getTitle supplies the tab
 * label.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base for every page. A subclass inflates its layout in onCreateView; once the view exists,
 * initViews and then initPresenter run, so getView() is usable in both.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters because initPresenter may use views bound here.
        initViews();
        initPresenter();
    }

    /**
     * Finds the views of the inflated layout. Empty by default.
     */
    protected void initViews() {
    }

    /**
     * Builds the presenter; the views already exist here. Empty by default.
     */
    protected void initPresenter() {
    }

    /**
     * Page title shown by the pager tabs.
     */
    public abstract String getTitle();
}
