/*
 * Lists what TrimPresenter asks of its screen: closing, playback, and text and seek-bar updates
 * for the current audio and range.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.trim;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

/**
 * Screen contract for TrimPresenter. getActivity supplies the owner window for its dialogs.
 * Range and times are in ms.
 */
public interface TrimView {
    Activity getActivity();

    void close();

    /**
     * Checked before the save dialogs open and before progress text is set.
     */
    boolean isFinishing();

    void stopPlayback();

    void showTitle(String title);

    void showDuration(String duration);

    void showPath(String path);

    void showAudio(AudioItem audio);

    void setRange(float start, float end);

    void setProgress(float start, float end);

    void showStartTime(String time);

    void showEndTime(String time);
}
