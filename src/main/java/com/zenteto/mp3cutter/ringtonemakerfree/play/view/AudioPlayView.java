/*
 * Methods AudioPlayPresenter calls to update its screen: close it, set the cover and texts, set
 * the seek-bar range and position, and show the play or pause icon.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play.view;

public interface AudioPlayView {

	void closeDialog();
	
	void setMaxProgress(int max);
	
	void loadCover(String url);
	
	void showPlayIcon();
	
	void setPlayProgress(int progress);
	
	void setTitleText(String title);
	
	void showPauseIcon();
	
	void setDescriptionText(String description);
	
	void setStartTimeText(String time);
	
	void setEndTimeText(String time);
	
}
