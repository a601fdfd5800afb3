package com.zenteto.mp3cutter.ringtonemakerfree.play;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.play.presenter.AudioPlaybackHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class AudioPlayActivity extends BaseActivity implements ActivityProvider {

    private AudioPlaybackHelper player;

    @Override
    protected void initViews() {

    }


    @Override
    protected void initData() {
        // The helper exists only after initData runs; every method below uses it without a null
        // check.
        player=new AudioPlaybackHelper(this);
    }

    public void showAudio(AudioItem audioItem) {
        player.showDialog(audioItem);
    }

    public void showAudioInfo(AudioItem audioItem, String audioInfo) {
        player.showDialogWithTitle(audioItem,audioInfo);
    }

    public void playAudio(AudioItem audioItem, float speed) {
        player.showDialogAtSpeed(audioItem,speed);
    }

    /**
     * The loading state only stops current playback through the helper.
     */
    public void showLoading() {
        player.dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping on every pause keeps audio from playing after the screen leaves the foreground.
        player.dismissDialog();

    }

    @Override
    public Activity getActivity() {

        return this;
    }
}
