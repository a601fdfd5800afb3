/*
 * Carries a newly chosen AudioItem over the event bus to the split screen, which replaces its
 * current audio when the item is not null.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.split.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class SplitSelectEvent extends BaseEvent {

    private AudioItem audio;

    public SplitSelectEvent(AudioItem audio) {
        this.audio = audio;
    }

    public AudioItem getAudio() {
        return audio;
    }
}
