/*
 * What VideoToAudioPresenter needs from its screen: text setters, playback control, closing, and a
 * finishing check it consults before opening dialogs or applying progress.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.video;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

/**
 * Screen contract for VideoToAudioPresenter. getActivity supplies the owner window for its
 * dialogs.
 */
public interface VideoToAudioView {
    Activity getActivity();

    void close();

    boolean isFinishing();

    void stopPlayback();

    void showTitle(String title);

    void showDuration(String duration);

    void showPath(String path);

    void playVideo(VideoItem video, String videoInfo);
}
