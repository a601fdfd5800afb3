package com.zenteto.mp3cutter.ringtonemakerfree.play;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.play.helper.VideoPlaybackHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

public abstract class VideoPlayActivity extends BaseActivity implements ActivityHolder {

    private VideoPlaybackHelper player;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Created in initData; playVideo and stopPlayback assume it already exists.
        player = new VideoPlaybackHelper(this);
    }

    public void playVideo(VideoItem videoItem, String videoInfo) {
        player.playVideo(videoItem,videoInfo);
    }

    public void stopPlayback() {
        player.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause stops video playback, as the audio screen does.
        player.stop();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
