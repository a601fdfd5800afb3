/*
 * Wraps one VideoItem so it can travel as an event. VideoToAudioActivity's subscriber hands it to
 * the presenter, which then replaces its current video.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.video.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

/**
 * Carries the newly picked video. VideoToAudioPresenter ignores the event when it or its video is
 * null.
 */
public class VideoSelectEvent extends BaseEvent {

    private VideoItem video;

    public VideoSelectEvent(VideoItem video) {
        this.video = video;
    }

    public VideoItem getVideo() {
        return video;
    }
}
