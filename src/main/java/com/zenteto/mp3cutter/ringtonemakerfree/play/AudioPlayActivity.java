/*
 * Screen that hands every audio display, playback and stop request to an AudioPlaybackHelper built
 * from itself, and dismisses that helper's dialog whenever it pauses. The helper is created in
 * initData, so each public method needs initData to have run first, or it reaches a null field.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.play.presenter.AudioPlaybackHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class AudioPlayActivity extends BaseActivity implements ActivityProvider {

    private AudioPlaybackHelper playbackHelper;

    @Override
    protected void initViews() {

    }


    @Override
    protected void initData() {
        playbackHelper=new AudioPlaybackHelper(this);
    }

    public void showAudio(AudioItem audioItem) {
        playbackHelper.showDialog(audioItem);
    }

    public void showAudioInfo(AudioItem audioItem, String audioInfo) {
        playbackHelper.showDialogWithTitle(audioItem,audioInfo);
    }

    /**
     * The speed value reaches the helper unchanged; no range check happens here.
     */
    public void playAudio(AudioItem audioItem, float speed) {
        playbackHelper.showDialogAtSpeed(audioItem,speed);
    }

    /**
     * Stops current playback by dismissing the helper's dialog.
     */
    public void stopPlayback() {
        playbackHelper.dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // This is the same call stopPlayback makes, so leaving the screen closes any open dialog.
        playbackHelper.dismissDialog();

    }

    @Override
    public Activity getActivity() {

        return this;
    }
}
