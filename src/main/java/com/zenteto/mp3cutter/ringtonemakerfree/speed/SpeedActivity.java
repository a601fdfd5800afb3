/*
 * Screen for changing the playback speed of one audio file and saving a re-encoded copy. It wires
 * widgets to SpeedPresenter and shows what the presenter sends back through the SpeedView methods,
 * forwarding every click by view id and every seek bar change by progress value. The presenter is
 * created in initData from the launching intent. The activity stays registered on EventBus from
 * initData until onDestroy, so a SpeedEvent can swap in a newly selected audio. open builds the
 * intent that the presenter's handleIntent expects.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.speed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.play.AudioPlayActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.speed.event.SpeedEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.speed.presenter.SpeedPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class is concrete but does not define getActivity, isFinishing or playAudio from SpeedView,
 * so those come from AudioPlayActivity or Activity.
 */
public class SpeedActivity extends AudioPlayActivity implements SpeedView {

    private ImageView backView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private SeekBar speedSeekBar;
    private TextView speedView;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    /**
     * Holds the audio and the chosen speed; it is null until initData runs, so the listeners below
     * rely on initData having run before any input arrives.
     */
    private SpeedPresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.activity_speed);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);
        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);
        speedSeekBar = findViewById(R.id.speed_seek_bar);
        speedSeekBar.setOnSeekBarChangeListener(seekBarListener);
        speedView = findViewById(R.id.speed_view);
        playView = findViewById(R.id.play_view);
        playView.setOnClickListener(clickListener);
        myCreationsView = findViewById(R.id.my_creations_view);
        myCreationsView.setOnClickListener(clickListener);
        selectAudioView = findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new SpeedPresenter(this);
        // handleIntent may call close() right away when the AUDIO extra is missing; the EventBus
        // registration below still happens, and onDestroy undoes it.
        presenter.handleIntent(getIntent());

        EventBusHelper.register(this);
    }

    /**
     * Runs on the main thread because the presenter updates views in response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedSelectAudioEvent(SpeedEvent event) {
        presenter.onAudioSelected(event);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showDuration(String duration) {
        durationView.setText(duration);
    }

    @Override
    public void showPath(String path) {
        pathView.setText(path);
    }

    @Override
    public void setMaxProgress(int max) {
        speedSeekBar.setMax(max);
    }

    @Override
    public void setProgressValue(int value) {
        speedSeekBar.setProgress(value);
    }

    @Override
    public void showSpeed(String speed) {
        speedView.setText(speed);
    }

    /**
     * All buttons share this listener, and the presenter dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * fromUser is ignored, so setProgress calls made by the presenter also recompute the speed and
     * its label.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            presenter.onSpeedChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with register in initData, so the bus stops delivering events to the destroyed
        // activity.
        EventBusHelper.unregister(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context. The
     * "AUDIO" key must match the one SpeedPresenter.handleIntent reads, and the AudioItem travels
     * as a Serializable extra.
     */
    public static void open(Context context, AudioItem audio) {
        Intent intent = new Intent(context, SpeedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
