/*
 * Backs the video playback dialog: the dialog builds it and calls initialize(), which fills cover,
 * title, description and seek bar from the VideoItem and then prepares a player on the item's
 * path. Player events are re-posted through handler to update the seek bar and time, or to close
 * the dialog with an error toast. Closing leads the dialog to call release(), which resets the
 * player. Taps and seek-bar moves arrive through onViewClick and onSeekChanged.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.SizeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.play.player.ProgressAudioPlayer;
import com.zenteto.mp3cutter.ringtonemakerfree.play.view.VideoPlayView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

/**
 * Same flow as the audio presenter, but on a ProgressAudioPlayer and with no speed setting:
 * playback always begins at zero. Playback starts as soon as the player is prepared.
 */
public class VideoPlayPresenter {

	private VideoPlayView view;
	private VideoItem item;
	private String title;
	private ProgressAudioPlayer player;
	/**
	 * Bound to the Looper of the thread that built the presenter; listener events are funnelled
	 * through it before they touch view or player.
	 */
	private Handler handler;
	private ProgressAudioPlayer.ProgressPlayerListener playerListener = new ProgressAudioPlayer.ProgressPlayerListener() {

		@Override
		public void onStarted() {
		}

		@Override
		public void onPrepared() {
			handler.post(new Runnable() {

				@Override
				public void run() {
					player.start();
					view.showPauseIcon();
				}
			});
		}

		@Override
		public void onProgress(final int progress) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					view.setPlayProgress(progress);
					view.setStartTimeText(TimeFormatter.format(progress));
				}
			});
		}

		@Override
		public void onError(int errorCode) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Uses the application context, so the toast is not tied to the dialog that is
					// closed on the next line.
					Toast.makeText(ZenteToApplication.getContext(), R.string.audio_play_play_error,
							Toast.LENGTH_LONG).show();
					view.closeDialog();
				}
			});
		}

		@Override
		public void onCompleted() {
			handler.post(new Runnable() {

				@Override
				public void run() {
					view.closeDialog();
				}
			});
		}

	};

	public VideoPlayPresenter(VideoPlayView view, VideoItem item, String title) {
		this.view = view;
		this.item = item;
		this.title = title;
		this.handler = new Handler();
	}

	public void initialize() {
		if (item == null) {
			view.closeDialog();
			return;
		}
		String path = item.getPath();
		if (TextUtils.isEmpty(path)) {
			view.closeDialog();
			return;
		}
		view.loadCover(item.getPath());
		view.setTitleText(item.getTitle());
		String size = SizeFormatter.format(item.getSize());
		String time = TimeFormatter.format(item.getDuration());
		// For size text S, time text T and title mp3, the description reads "S   T   mp3", with
		// three spaces between the parts.
		String description = String.format("%s   %s   %s", size, time, title);
		view.setDescriptionText(description);
		view.setMaxProgress(item.getDuration());
		view.setPlayProgress(0);
		view.setStartTimeText(TimeFormatter.format(0));
		view.setEndTimeText(time);
		player = new ProgressAudioPlayer();
		player.setListener(playerListener);
		player.setPath(path);
		player.prepare();
	}

	public void onViewClick(int viewId) {
		switch (viewId) {
			case R.id.play_pause_view:
				togglePlayback();
				break;
			case R.id.root_layout:
				dismissView();
				break;
			default:
				break;
		}
	}

	private void dismissView() {
		view.closeDialog();
	}

	private void togglePlayback() {
		// Taps before onPrepared are ignored; after that, each tap flips between pause() and
		// resume() and swaps the icon to show the next action.
		if (player != null && player.isPrepared()) {
			if (player.isPlaying()) {
				player.pause();
				view.showPlayIcon();
			} else {
				player.resume();
				view.showPauseIcon();
			}
		}
	}

	public void onSeekChanged(int progress, boolean fromUser) {
		// The fromUser check filters out setProgress calls from onProgress and initialize, so only
		// a drag by the user seeks.
		if (fromUser && player != null) {
			player.seekTo(progress);
			view.setStartTimeText(TimeFormatter.format(progress));
		}
	}

	public void release() {
		if (player != null) {
			player.reset();
		}
	}

}
