/*
 * Event posted when a row's play icon is tapped, carrying the AudioItem so listeners can show that
 * audio.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class AudioSelectedEvent extends BaseEvent
{
	private AudioItem audio;
	
	public AudioSelectedEvent(AudioItem audio) {
		this.audio = audio;
	}
	
	public AudioItem getAudio() {
		return audio;
	}
}
