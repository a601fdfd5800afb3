/*
 * Wraps register and unregister of the default bus with isRegistered checks, so lifecycle code may
 * call them repeatedly without reaching the bus twice.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.base.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin access to the default bus. Registering twice is ignored, as is unregistering an object
 * that is not registered.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
