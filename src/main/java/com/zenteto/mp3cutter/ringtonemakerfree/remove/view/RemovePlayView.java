/*
 * Contract the remove-play presenter drives: closing, text for cover, title, description and time
 * labels, seek range and position, and which play/pause icon shows.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.remove.view;

public interface RemovePlayView {
    void close();

    void showCover(String coverPath);

    void showTitle(String title);

    void showDescription(String description);

    void showStartTime(String startTime);

    void showEndTime(String endTime);

    void setMaxProgress(int maxProgress);

    void setProgress(int progress);

    void showPlayButton();

    void showPauseButton();
}
