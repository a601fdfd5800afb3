/*
 * Drives the audio playback dialog: initialize() fills the view from the AudioItem and builds an
 * AdvancedAudioPlayer. The player's listener events are posted to handler, where they start
 * playback, move the seek bar or close the dialog. The dialog forwards clicks and seek-bar changes
 * to onViewClick and onSeekChanged, and calls release() when it is dismissed. Closing the dialog
 * from onCompleted or onError therefore also resets the player. Call initialize() once, after the
 * view's widgets exist.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.SizeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.play.player.AdvancedAudioPlayer;
import com.zenteto.mp3cutter.ringtonemakerfree.play.view.AudioPlayView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class AudioPlayPresenter {

	private AudioPlayView view;
	private AudioItem item;
	private String title;
	private float speed;
	private AdvancedAudioPlayer player;
	/**
	 * Bound to the Looper of the thread that constructs the presenter; every player callback is
	 * re-posted here, so view and player calls run on that thread whatever thread the player
	 * reports on.
	 */
	private Handler handler;

	private AdvancedAudioPlayer.AdvancedPlayerListener playerListener = new AdvancedAudioPlayer.AdvancedPlayerListener() {

		@Override
		public void onStarted() {
		}

		@Override
		public void onPrepared() {
			// Playback begins as soon as preparation finishes, without a user tap; the pause icon
			// marks the playing state.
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
					// Updating the seek bar here reaches onSeekChanged with fromUser false, so it
					// does not seek the player back.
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
					Toast.makeText(ZenteToApplication.getContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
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

	public AudioPlayPresenter(AudioPlayView view, AudioItem item, String title, float speed) {
		this.view = view;
		this.item = item;
		this.title = title;
		this.speed = speed;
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
		// The early returns above leave player null, so togglePlayback, onSeekChanged and release
		// then do nothing.
		view.loadCover(item.getPath());
		view.setTitleText(item.getTitle());
		String size = SizeFormatter.format(item.getSize());
		String time = TimeFormatter.format(item.getDuration());
		String description = String.format("%s   %s   %s", size, time, title);
		view.setDescriptionText(description);
		// The seek bar's max is the duration, so seek positions, player progress and TimeFormatter
		// all share getDuration()'s unit.
		view.setMaxProgress(item.getDuration());
		view.setPlayProgress(0);
		view.setStartTimeText(TimeFormatter.format(0));
		view.setEndTimeText(time);
		player = new AdvancedAudioPlayer();
		player.setListener(playerListener);
		player.setPath(path);
		player.prepare();
		// Float.MIN_VALUE means no speed was given
		if (speed != Float.MIN_VALUE) {
			player.setSpeed(speed);
		}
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
