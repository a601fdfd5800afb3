/*
 * Wraps a list of audio items in a BaseEvent so they can be passed along; MergePresenter.addAudios
 * reads it and ignores a null or empty list.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.ArrayList;

public class AudioListState extends BaseEvent {

    private ArrayList<AudioItem> audioList;

    public AudioListState(ArrayList<AudioItem> audioList) {
        super();
        this.audioList = audioList;
    }

    public ArrayList<AudioItem> getAudioList() {
        return audioList;
    }
}
