/*
 * Calls SelectAudioPresenter makes on the audio gallery tab to switch panels, show items, redraw,
 * and finish.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.List;

public interface SelectAudioView {
    void showLoading();
    void showList(List<AudioItem> items);
    void showEmpty();
    boolean isFinishing();
    void refreshList();
    void finishActivity();
}
