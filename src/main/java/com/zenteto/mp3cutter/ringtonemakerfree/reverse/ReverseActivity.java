/*
 * Lays out the reverse screen and hands every button click, by view id, to ReversePresenter, which
 * writes title, duration and path text back through the ReverseView methods. handleIntent writes
 * to the text views, so initViews must have run before initData creates the presenter. An audio
 * picked on another screen arrives as a ReverseSelectEvent on the main thread. The activity
 * registers for it after the presenter exists and unregisters in onDestroy.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.reverse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.play.AudioPlayActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.reverse.event.ReverseSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.reverse.presenter.ReversePresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for saving a reversed copy of one audio. ReverseView's getActivity, isFinishing,
 * stopPlayback and showAudio are not declared here, so they come from AudioPlayActivity or
 * Activity.
 */
public class ReverseActivity extends AudioPlayActivity implements ReverseView {

    private ImageView backView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private ReversePresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();

        // All ids looked up below come from activity_reverse.
        setContentView(R.layout.activity_reverse);

        backView = findViewById(R.id.back_view);
        // All five clickable views share one listener and differ only by the id passed to the
        // presenter.
        backView.setOnClickListener(clickListener);

        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);

        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);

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

        presenter = new ReversePresenter(this);
        // A missing intent or AUDIO extra makes the presenter call close, which finishes the
        // activity; registration below still happens and onDestroy undoes it.
        presenter.handleIntent(getIntent());

        // Registered only after the presenter is assigned, so an incoming event never reaches a
        // null presenter.
        EventBusHelper.register(this);
    }

    /**
     * MAIN thread mode keeps the presenter's TextView updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReverseSelectAudioEvent(ReverseSelectEvent event) {
        presenter.onAudioSelected(event);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onClick(view.getId());
        }
    };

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
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context such as the application; the
     * "AUDIO" key must match the one ReversePresenter reads, and the item travels as a
     * Serializable extra.
     */
    public static void start(Context context, AudioItem audio) {
        Intent intent = new Intent(context, ReverseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
