/*
 * ConvertPresenter drives the convert screen through this contract. ConvertActivity implements it,
 * taking isFinishing from Activity and stopPlayback and showAudioInfo from its superclass.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.convert;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public interface ConvertView {
    Activity getActivity();
    void close();
    void setTitleText(String title);
    void setDuration(String duration);
    void setPath(String path);
    void showFormatOptions();
    void hideMp3Option();
    void hideAacOption();
    void hideM4aOption();
    void hideWavOption();

    boolean isFinishing();
    void stopPlayback();
    int getSelectedFormatId();
    void showAudioInfo(AudioItem audio, String format);
}
