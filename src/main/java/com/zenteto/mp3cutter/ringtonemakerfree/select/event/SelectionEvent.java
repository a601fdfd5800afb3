/*
 * Event carrying a single flag for listeners of the shared selection; it names no item, only the
 * direction of the change.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;

/**
 * Posted after the shared selection changed: selected is true when an item was added, false when
 * one was removed.
 */
public class SelectionEvent extends BaseEvent {
    private boolean selected;

    public SelectionEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
