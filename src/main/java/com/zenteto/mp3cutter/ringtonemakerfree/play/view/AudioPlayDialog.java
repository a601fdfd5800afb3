/*
 * Full-screen dialog that acts as the AudioPlayView for an AudioPlayPresenter. The constructor
 * creates the presenter, binds the layout's widgets and runs initialize(), which fills the widgets
 * through the view methods. Clicks on the root layout or the play/pause button, and seek-bar
 * changes, are passed to the presenter. Every dismissal reaches onDismiss, which releases the
 * player.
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
import com.zenteto.mp3cutter.ringtonemakerfree.glide.CoverModel;
import com.zenteto.mp3cutter.ringtonemakerfree.play.presenter.AudioPlayPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class AudioPlayDialog extends Dialog implements DialogInterface.OnDismissListener, AudioPlayView {

	private RelativeLayout rootLayout;
	private ImageView coverView;
	private TextView titleView;
	private TextView descriptionView;
	private ImageView playPauseView;
	private SeekBar seekBar;
	private TextView startTimeView;
	private TextView endTimeView;
	private AudioPlayPresenter presenter;

	public AudioPlayDialog(Context context, AudioItem item, String title, float speed) {
		super(context, R.style.CommonDialogStyle);
		// The presenter must exist before setUpDialog runs; clickListener and seekListener are
		// field initializers, so they are already set when the constructor body runs.
		this.presenter = new AudioPlayPresenter(this, item, title, speed);
		setUpDialog();
	}

	private void setUpDialog() {
		// Binding comes first because initialize() calls setters that use these fields; in the
		// reverse order those fields would still be null.
		bindViews();
		startPresenter();
	}

	private void bindViews() {
		setContentView(R.layout.audio_play_dialog);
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
		// A Dialog holds one dismiss listener, so replacing it elsewhere would stop onDismiss from
		// resetting the player.
		setOnDismissListener(this);
	}

	private void startPresenter() {
		presenter.initialize();
	}

	@Override
	public void show() {
		super.show();
		// Stretches the now-shown window to match its parent in both width and height.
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
		// Dismissing is skipped when the dialog is not showing, and an exception from dismiss() is
		// logged rather than thrown, so the presenter's posted callbacks do not fail.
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
		// Glide given the application context ties the request to the app's lifecycle, not the
		// dialog's; the default cover shows while the CoverModel load runs.
		Glide.with(ZenteToApplication.getContext()).load(new CoverModel(url))
				.apply(new RequestOptions().placeholder(R.mipmap.select_audio_cover_default)).into(coverView);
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
		// Setting progress in code still fires seekListener, with fromUser false.
		seekBar.setProgress(progress);
	}

	@Override
	public void showPlayIcon() {
		// The play icon means playback is paused; showPauseIcon marks it as playing.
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
