/*
 * Opens an AudioPlayDialog for an AudioItem on the host's activity, with a default or explicit
 * title and an optional playback speed. It keeps the latest dialog so that dismissDialog can close
 * it.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play.presenter;

import com.zenteto.mp3cutter.ringtonemakerfree.play.ActivityProvider;
import com.zenteto.mp3cutter.ringtonemakerfree.play.view.AudioPlayDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class AudioPlaybackHelper {
	
	private ActivityProvider host;
	private AudioPlayDialog dialog;
	
	public AudioPlaybackHelper(ActivityProvider host) {
		this.host = host;
	}
	
	public void showDialog(AudioItem item) {
		if (item != null) {
			// The file extension serves as the title shown at the end of the description line.
			showDialogWithTitle(item, item.getExtension());
		}
	}

	public void showDialogWithTitle(AudioItem item, String title) {
		if (item != null) {
			// Float.MIN_VALUE tells the presenter that no speed was given.
			dialog = new AudioPlayDialog(host.getActivity(), item, title, Float.MIN_VALUE);
			dialog.show();
		}
	}

	public void showDialogAtSpeed(AudioItem item, float speed) {
		if (item != null) {
			dialog = new AudioPlayDialog(host.getActivity(), item, item.getExtension(), speed);
			dialog.show();
		}
	}
	
	/**
	 * Only the most recently created dialog is tracked here.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
