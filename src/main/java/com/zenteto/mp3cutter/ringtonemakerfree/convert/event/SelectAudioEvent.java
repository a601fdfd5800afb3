/*
 * Event-bus payload carrying an audio picked elsewhere. The presenter ignores the event when its
 * audio is null.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.convert.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class SelectAudioEvent extends BaseEvent {
    private AudioItem audio;

    public SelectAudioEvent(AudioItem audio) {
        this.audio = audio;
    }

    public AudioItem getAudio() {
        return audio;
    }
}
