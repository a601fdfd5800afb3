/*
 * Event carrying a chosen AudioItem to RemoveActivity's subscriber, which passes it to
 * RemovePresenter.applySelection; the audio is set once and has no setter.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.remove.model;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class RemoveModel extends BaseEvent {

  private AudioItem audio;

  public RemoveModel(AudioItem audio) {
    this.audio = audio;
  }

  public AudioItem getAudio() {
    return audio;
  }
}
