/*
 * Operations ReversePresenter needs from its screen: the host activity, finishing state, stopping
 * and starting playback, closing, and three info text lines.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.reverse;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public interface ReverseView {
    Activity getActivity();

    void close();

    boolean isFinishing();

    void stopPlayback();

    void showTitle(String title);

    void showDuration(String duration);

    void showPath(String path);

    void showAudio(AudioItem audio);
}
