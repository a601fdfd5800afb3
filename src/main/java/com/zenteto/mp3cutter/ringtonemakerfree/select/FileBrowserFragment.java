/*
 * A pager tab that hosts a file browser. After the views are ready it passes the host activity to
 * d.a. FileBrowserPresenter is built with the fragment arguments, which carry the "FROM" value,
 * and it does the rest of the work. It refreshes whenever the tab becomes visible, answers back
 * presses, and is destroyed on detach. It calls back through FileBrowserView to get the host
 * activity and child fragment manager and to finish the activity.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.select.presenter.FileBrowserPresenter;

import org.openintents.filemanager.b.d;

public class FileBrowserFragment extends BaseFragment implements FileBrowserView {
    private FileBrowserPresenter presenter;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_browser, container, false);
    }

    @Override
    protected void initViews() {
        d.a(getActivity());
    }

    @Override
    protected void initPresenter() {
        presenter = new FileBrowserPresenter(this);
        presenter.init(getArguments());
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // The presenter is null until initPresenter runs, so visibility changes that arrive before
        // then are ignored.
        if (visible && presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.select_audio_file_browser);
    }

    public boolean handleBack() {
        // Any exception, including one from a presenter that is still null, becomes false instead
        // of propagating to the caller.
        try {
            return presenter.handleBack();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter lives until detach, not just until the view is destroyed.
        presenter.destroy();
    }

    /**
     * The caller's value is stored under the "FROM" key of the bundle handed to setArguments().
     */
    public static FileBrowserFragment newInstance(int from) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FROM", from);
        fragment.setArguments(bundle);
        return fragment;
    }
}
