/*
 * Carries the audio picked elsewhere to ReverseActivity over the event bus; a null audio is
 * ignored by ReversePresenter.onAudioSelected.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.reverse.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class ReverseSelectEvent extends BaseEvent {

    private AudioItem audio;

    public ReverseSelectEvent(AudioItem audio) {
        this.audio = audio;
    }

    public AudioItem getAudio() {
        return audio;
    }
}
