/*
 * Event that carries a newly chosen AudioItem to SpeedActivity over EventBus; SpeedPresenter
 * ignores an event whose audio is null.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.speed.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class SpeedEvent extends BaseEvent {

    private AudioItem audio;

    public SpeedEvent(AudioItem audio) {
        this.audio = audio;
    }

    public AudioItem getAudio() {
        return audio;
    }
}
