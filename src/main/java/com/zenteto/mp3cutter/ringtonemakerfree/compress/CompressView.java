/*
 * Contract the presenter drives the compress screen through: show audio details, reset options,
 * read the checked channel, bitrate and sample-rate radio ids, stop playback and close.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.compress;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public interface CompressView {

    void close();

    boolean isFinishing();

    Activity getActivity();

    void stopPlayback();

    void showAudio(AudioItem audio);

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    int getChannelId();

    int getBitrateId();

    int getSampleRateId();

    void resetOptions();
}
