/*
 * Event carrying a chosen AudioItem; CompressActivity receives it on the main thread and the
 * presenter ignores it when the audio is null.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.compress.event;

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
