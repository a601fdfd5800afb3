/*
 * Screen operations VideoPlayPresenter needs, matching AudioPlayView: closing, cover, title,
 * description, start and end times, seek-bar range and position, and the play/pause icon.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play.view;

public interface VideoPlayView {

	void closeDialog();
	
	void setMaxProgress(int max);
	
	void loadCover(String url);
	
	void showPlayIcon();
	
	void setPlayProgress(int progress);
	
	void setTitleText(String title);
	
	void showPauseIcon();
	
	void setDescriptionText(String description);
	
	void setStartTimeText(String start);
	
	void setEndTimeText(String end);
	
}
