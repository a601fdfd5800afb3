/*
 * Carries one picked audio from the selection screen, posted for code 20002, to an open
 * TrimActivity.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.trim.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

/**
 * Carries the newly picked audio. TrimPresenter ignores the event when it or its audio is null.
 */
public class TrimSelectEvent extends BaseEvent {

    /**
     * May be null; nothing in this class checks it.
     */
    private AudioItem audio;

    public TrimSelectEvent(AudioItem audio) {
        this.audio = audio;
    }

    public AudioItem getAudio() {
        return audio;
    }
}
