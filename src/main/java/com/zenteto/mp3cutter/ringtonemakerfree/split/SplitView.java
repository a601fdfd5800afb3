/*
 * Contract the presenter uses to drive the split screen: setters for displayed text and seek-bar
 * range, a getter for the chosen split point, and hooks for closing and playback.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.split;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public interface SplitView {

    Activity getActivity();

    void close();

    void setTitle(String text);

    void setDuration(String text);

    void setPath(String text);

    void setMaxProgress(int maxProgress);

    void setCurrentProgress(int curProgress);

    void setSelectedText(String text);

    float getSelectedSeconds();

    boolean isFinishing();

    void stopPlayback();

    void showAudio(AudioItem audio);

}
