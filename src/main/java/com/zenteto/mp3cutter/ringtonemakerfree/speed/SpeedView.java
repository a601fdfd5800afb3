/*
 * Contract the speed presenter uses to drive its screen: text and seek bar updates, closing,
 * playback at a given speed, and the Activity that dialogs need.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.speed;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public interface SpeedView {

    Activity getActivity();

    void close();

    boolean isFinishing();

    void showTitle(String title);

    void showDuration(String duration);

    void showPath(String path);

    void setMaxProgress(int max);

    void setProgressValue(int value);

    void showSpeed(String speed);

    void playAudio(AudioItem audio, float speed);
}
