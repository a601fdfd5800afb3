/*
 * Abstract screen that passes video playback and stop requests to a VideoPlaybackHelper built from
 * itself, and dismisses its dialog on pause. The helper exists only after initData runs, so
 * playVideo and stopPlayback must not be called earlier.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.play.presenter.VideoPlaybackHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

public abstract class VideoPlayActivity extends BaseActivity implements ActivityHolder {

    private VideoPlaybackHelper playbackHelper;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        playbackHelper = new VideoPlaybackHelper(this);
    }

    public void playVideo(VideoItem videoItem, String videoInfo) {
        playbackHelper.showDialog(videoItem,videoInfo);
    }

    public void stopPlayback() {
        playbackHelper.dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause, closing the dialog whenever the screen leaves the foreground.
        playbackHelper.dismissDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
