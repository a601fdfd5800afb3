/*
 * Shows a VideoPlayDialog for a VideoItem with a caller-chosen title on the host's activity,
 * skipping null items. It remembers the newest dialog, and dismissDialog closes that dialog only
 * while it is showing.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play.presenter;

import com.zenteto.mp3cutter.ringtonemakerfree.play.ActivityHolder;
import com.zenteto.mp3cutter.ringtonemakerfree.play.view.VideoPlayDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

public class VideoPlaybackHelper {

	private ActivityHolder host;
	private VideoPlayDialog dialog;

	public VideoPlaybackHelper(ActivityHolder host) {
		this.host = host;
	}

	public void showDialog(VideoItem item, String title) {
		if (item != null) {
			dialog = new VideoPlayDialog(host.getActivity(), item, title);
			dialog.show();
		}
	}
	
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
