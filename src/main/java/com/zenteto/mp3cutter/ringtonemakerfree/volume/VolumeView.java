/*
 * Contract the volume presenter uses to drive its screen: setters for the audio info, the seek bar
 * range and the dB label, plus playback, finishing and activity access.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.volume;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public interface VolumeView {
    void close();

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    void setMaxProgress(int max);

    void setSeekBarProgress(int progress);

    void setVolumeText(String text);

    int getVolumeDb();

    Activity getActivity();

    boolean isFinishing();

    void showAudio(AudioItem audioItem);

    void stopPlayback();
}
