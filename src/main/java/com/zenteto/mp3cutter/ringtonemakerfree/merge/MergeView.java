/*
 * What MergePresenter can ask of the merge screen: its activity, its finishing state, closing, and
 * list updates.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge;

import android.app.Activity;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.ArrayList;

public interface MergeView {

    Activity getActivity();

    /**
     * MergeActivity satisfies this with the inherited Activity.isFinishing.
     */
    boolean isFinishing();

    void closeView();

    void showItems(ArrayList<AudioItem> items);

    void addItems(ArrayList<AudioItem> items);

    void refreshItems();
}
