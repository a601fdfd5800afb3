/*
 * Calls the main creation presenter makes on its screen: closing it, filling the pager, choosing a
 * page and showing one audio item.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.List;

public interface CreationView {

    void closePage();

    void showFragments(List<BaseFragment> fragments);

    void selectPage(int position);

    void showAudio(AudioItem audioItem);
}
