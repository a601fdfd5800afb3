/*
 * Full-screen dialog implementing VideoPlayView for a VideoPlayPresenter. Construction creates the
 * presenter, binds video_play_dialog's widgets and calls initialize(), which writes into them
 * through the interface methods. Taps on the root layout or the play/pause button, and seek-bar
 * changes, go to the presenter. Dismissal by any path triggers onDismiss, which has the presenter
 * reset its player.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.play.presenter.VideoPlayPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

public class VideoPlayDialog extends Dialog implements DialogInterface.OnDismissListener, VideoPlayView {

	private RelativeLayout rootLayout;
	private ImageView coverView;
	private TextView titleView;
	private TextView descriptionView;
	private ImageView playPauseView;
	private SeekBar seekBar;
	private TextView startTimeView;
	private TextView endTimeView;
	private VideoPlayPresenter presenter;

	public VideoPlayDialog(Context context, VideoItem item, String title) {
		super(context, R.style.CommonDialogStyle);
		// Created before setUpDialog because startPresenter calls it; clickListener and
		// seekListener are field initializers, so they are already non-null here.
		this.presenter = new VideoPlayPresenter(this, item, title);
		setUpDialog();
	}

	private void setUpDialog() {
		// Widgets must be bound before initialize() writes to them through the VideoPlayView
		// methods.
		bindViews();
		startPresenter();
	}

	private void bindViews() {
		setContentView(R.layout.video_play_dialog);
		rootLayout = findViewById(R.id.root_layout);
		rootLayout.setOnClickListener(clickListener);
		coverView = findViewById(R.id.cover_view);
		titleView = findViewById(R.id.title_view);
		descriptionView = findViewById(R.id.description_view);
		playPauseView = findViewById(R.id.play_pause_view);
		playPauseView.setOnClickListener(clickListener);
		seekBar = findViewById(R.id.play_seek_bar);
		seekBar.setOnSeekBarChangeListener(seekListener);
		startTimeView = findViewById(R.id.start_time_view);
		endTimeView = findViewById(R.id.end_time_view);
		// onDismiss releases the player; since a Dialog keeps only one dismiss listener, setting
		// another elsewhere would skip that release.
		setOnDismissListener(this);
	}

	private void startPresenter() {
		presenter.initialize();
	}

	@Override
	public void show() {
		super.show();
		// Window size changes are made after super.show(), giving the shown dialog full width and
		// height.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(attributes);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			presenter.onViewClick(v.getId());
		}
	};

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			presenter.onSeekChanged(progress, fromUser);
		}
	};

	@Override
	public void closeDialog() {
		// The isShowing check makes repeat calls harmless, and any exception from dismiss() is
		// logged instead of reaching the caller.
		if (isShowing()) {
			try {
				dismiss();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public void loadCover(String url) {
		// Unlike the audio dialog, the path string goes to Glide directly; the default audio cover
		// is the placeholder, and the application context is the request's lifecycle owner.
		Glide.with(ZenteToApplication.getContext()).load(url).apply(new RequestOptions().placeholder(R.mipmap.select_audio_cover_default))
				.into(coverView);
	}

	@Override
	public void setTitleText(String title) {
		titleView.setText(title);
	}

	@Override
	public void setDescriptionText(String description) {
		descriptionView.setText(description);
	}

	@Override
	public void setStartTimeText(String time) {
		startTimeView.setText(time);
	}

	@Override
	public void setEndTimeText(String time) {
		endTimeView.setText(time);
	}

	@Override
	public void setMaxProgress(int max) {
		seekBar.setMax(max);
	}

	@Override
	public void setPlayProgress(int progress) {
		// This also fires onProgressChanged with fromUser false, which the presenter ignores for
		// seeking.
		seekBar.setProgress(progress);
	}

	@Override
	public void showPlayIcon() {
		// The play icon is shown while paused, and the pause icon while playing.
		playPauseView.setImageResource(R.mipmap.play_play);
	}

	@Override
	public void showPauseIcon() {
		playPauseView.setImageResource(R.mipmap.play_pause);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		presenter.release();
	}

}
