/*
 * Events are plain objects; calling post() on any subclass delivers it to the subscribers
 * registered on the default bus.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.base.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the app's events; post() hands this event to the default bus.
 */
public class BaseEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
