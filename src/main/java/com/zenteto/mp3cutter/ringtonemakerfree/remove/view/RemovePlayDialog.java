/*
 * Binds the audio_play_dialog layout to the RemovePlayView callbacks, so the presenter built in
 * the constructor can push cover, text, time labels, seek range and play/pause icon into it. Input
 * flows the other way: taps on the root layout or the play button, and seek bar changes, go to the
 * presenter as a view id or a progress value. The constructor inflates and binds every widget
 * before calling presenter.start, so the presenter can call the show methods straight away. show
 * stretches the window, and close does nothing if the dialog is already gone.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.remove.view;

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
import com.zenteto.mp3cutter.ringtonemakerfree.remove.presenter.RemovePlayPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

/**
 * Full-screen dialog that plays an audio, skipping the section between startTime and endTime. The
 * dialog only renders and forwards input, and RemovePlayPresenter holds the playback state. The
 * presenter is released on every dismissal.
 */
public class RemovePlayDialog extends Dialog implements DialogInterface.OnDismissListener, RemovePlayView {

    private RelativeLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView playPauseView;
    private SeekBar seekBar;
    private TextView startTimeView;
    private TextView endTimeView;

    private RemovePlayPresenter presenter;

    public RemovePlayDialog(Context context, AudioItem audio, int startTime, int endTime) {
        super(context, R.style.CommonDialogStyle);

        // The presenter must exist before bindViews, because the listeners and start call into it;
        // any view callback made inside the presenter's constructor would still find every widget
        // field null.
        presenter = new RemovePlayPresenter(this, audio, startTime, endTime);

        init();
    }

    private void init() {
        bindViews();

        // Runs only after bindViews, so the show and set methods the presenter calls have widgets
        // to write to.
        start();
    }

    private void bindViews() {
        setContentView(R.layout.audio_play_dialog);

        rootLayout = findViewById(R.id.root_layout);
        // The root layout and the play button share one listener, and the presenter tells them
        // apart by view id.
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

        // Making the dialog its own dismiss listener sends back-press, cancel and close all
        // through onDismiss.
        setOnDismissListener(this);
    }

    private void start() {
        presenter.start();
    }

    @Override
    public void show() {
        super.show();

        // Width and height are set after super.show so they replace the size the dialog style gave
        // the window; MATCH_PARENT on both fills the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void close() {
        // The isShowing check skips an already dismissed dialog, and any exception from dismiss is
        // logged rather than passed back to the presenter.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public void showCover(String coverPath) {
        // The application context ties the image load to the app rather than to this dialog, and
        // the default cover is shown while it loads.
        Glide.with(ZenteToApplication.getInstance()).load(new CoverModel(coverPath))
                .apply(new RequestOptions().placeholder(R.mipmap.select_audio_cover_default))
                .into(coverView);
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showDescription(String description) {
        descriptionView.setText(description);
    }

    @Override
    public void showStartTime(String startTime) {
        startTimeView.setText(startTime);
    }

    @Override
    public void showEndTime(String endTime) {
        endTimeView.setText(endTime);
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        // SeekBar clamps progress to its max, so the maximum has to be set before progress values
        // larger than the old max arrive.
        seekBar.setMax(maxProgress);
    }

    @Override
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void showPlayButton() {
        playPauseView.setImageResource(R.mipmap.play_play);
    }

    @Override
    public void showPauseButton() {
        playPauseView.setImageResource(R.mipmap.play_pause);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made by the presenter's own setProgress also arrive here with fromUser
            // false, which lets it tell them apart from real drags.
            presenter.onSeekChanged(progress, fromUser);
        }

        // Start and stop of a drag are ignored; seeking is handled only through onProgressChanged.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.release();
    }
}
