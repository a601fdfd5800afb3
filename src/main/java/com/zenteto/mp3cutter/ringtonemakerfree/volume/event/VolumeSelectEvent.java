/*
 * Bus message carrying the audio item chosen for the volume screen. VolumePresenter ignores it
 * when the event or its item is null.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.volume.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class VolumeSelectEvent extends BaseEvent {
    private AudioItem audio;

    public VolumeSelectEvent(AudioItem audio) {
        this.audio = audio;
    }

    public AudioItem getAudio() {
        return audio;
    }
}
