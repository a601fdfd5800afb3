/*
 * Callback through which the selected-audio presenter sets the selection list's height.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select;

public interface AudioSelectedView {
    void setListHeight(int height);
}
