/*
 * Binds the trim layout's views to TrimPresenter and shows what it reports. initViews inflates the
 * layout and attaches listeners; initData builds the presenter, feeds it the launch intent and
 * registers for EventBus; onDestroy unregisters. initData relies on initViews having run, because
 * handleIntent already writes the title, path and seek-bar range. Clicks and range changes go
 * straight to the presenter, and a TrimSelectEvent from the selection screen replaces the audio
 * being trimmed.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.trim;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.play.AudioPlayActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.trim.event.TrimSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.trim.presenter.TrimPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for saving the part of one audio between the two thumbs of a RangeSeekBar.
 * TrimView's getActivity, isFinishing, stopPlayback and showAudio come from AudioPlayActivity or
 * Activity.
 */
public class TrimActivity extends AudioPlayActivity implements TrimView {

    private ImageView backView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private TextView startTimeView;
    private RangeSeekBar seekBar;
    private TextView endTimeView;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    /**
     * Created in initData; the listeners below dereference it, so they assume initData has run.
     */
    private TrimPresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();

        // The findViewById calls below rely on this layout being set first.
        setContentView(R.layout.activity_trim);

        // Every clickable view shares one listener; the presenter tells them apart by id.
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);

        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);

        startTimeView = findViewById(R.id.start_time_view);
        seekBar = findViewById(R.id.trim_seek_bar);
        seekBar.setOnRangeChangedListener(rangeListener);
        endTimeView = findViewById(R.id.end_time_view);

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

        presenter = new TrimPresenter(this);
        // handleIntent may call close() when the intent or its AUDIO extra is missing.
        presenter.handleIntent(getIntent());

        // Registration comes after the presenter exists, because received events are forwarded
        // straight to it.
        EventBusHelper.register(this);
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrimSelectAudioEvent(TrimSelectEvent event) {
        // TrimSelectEvent is posted by SelectAudioPresenter.route for code 20002, the code
        // openSelectAudio launches the selection screen with.
        presenter.onAudioSelected(event);
    }

    /**
     * Field initializers run in the constructor, so this and rangeListener exist before initViews
     * attaches them.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The presenter switches on the id, so ids it has no case for are ignored.
            presenter.onClick(view.getId());
        }
    };

    /**
     * Only range changes are forwarded. The touch start and end callbacks do nothing.
     */
    private OnRangeChangedListener rangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // isFromUser is dropped, so the presenter treats every range change alike.
            presenter.onRangeChanged(leftValue, rightValue);
        }

        @Override
        public void a(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void b(RangeSeekBar view, boolean isLeft) {

        }
    };

    @Override
    public void close() {
        // Called by the presenter on back and when the launch intent carries no audio.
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
    public void setRange(float start, float end) {
        // The seek bar refuses an empty range; that is logged rather than thrown, so an audio
        // without a duration does not crash the screen.
        try {
            seekBar.b(start, end);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void setProgress(float start, float end) {
        seekBar.a(start, end);
    }

    @Override
    public void showStartTime(String time) {
        startTimeView.setText(time);
    }

    @Override
    public void showEndTime(String time) {
        endTimeView.setText(time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops events from reaching a destroyed activity.
        EventBusHelper.unregister(this);
    }

    public static void start(Context context, AudioItem audio) {
        Intent intent = new Intent(context, TrimActivity.class);
        // NEW_TASK is required because callers may pass a non-activity context, such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key "AUDIO" must match getSerializableExtra in TrimPresenter.handleIntent.
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
