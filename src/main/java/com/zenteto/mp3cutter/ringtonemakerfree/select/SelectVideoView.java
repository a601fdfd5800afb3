package com.zenteto.mp3cutter.ringtonemakerfree.select;

import android.content.Context;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

import java.util.List;

/**
 * Implemented by SelectVideoFragment; getContext() is satisfied by the fragment's inherited method.
 */
public interface SelectVideoView {
    void showLoading();
    void showList(List<VideoItem> items);
    void showEmpty();
    void refreshList();
    boolean isFinishing();
    void finishActivity();

    Context getContext();
}
