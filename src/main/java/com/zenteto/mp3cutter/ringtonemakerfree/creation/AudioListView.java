/*
 * Calls a presenter makes on a list screen to show loading, a filled list or an empty state.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.List;

public interface AudioListView {

    void showLoading();

    void showAudios(List<AudioItem> audioItemList);

    void showEmpty();
}
