/*
 * A thin view for the video-to-audio screen. initViews binds the layout and sends every click, by
 * view id, to VideoToAudioPresenter; initData creates the presenter, lets it read the launch
 * intent, then subscribes to the event bus. The presenter calls back through showTitle,
 * showDuration, showPath and close, and VideoSelectEvents from a later pick are passed on to
 * onVideoSelected. The static start method builds the intent that handleIntent reads, so the two
 * must agree on the extra key.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.play.VideoPlayActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;
import com.zenteto.mp3cutter.ringtonemakerfree.video.event.VideoSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.video.presenter.VideoToAudioPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for saving the sound of one video as an audio file. VideoToAudioView's getActivity,
 * isFinishing, stopPlayback and playVideo come from VideoPlayActivity or Activity.
 */
public class VideoToAudioActivity extends VideoPlayActivity implements VideoToAudioView {

    /**
     * Bound in initViews. The title, duration and path TextViews only receive text from the
     * presenter's show calls.
     */
    private ImageView backView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectVideoView;

    /**
     * Null until initData runs; the event handler and the click listener both rely on initData
     * having run first.
     */
    private VideoToAudioPresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();

        // The findViewById calls below rely on this layout being set first.
        setContentView(R.layout.activity_video_to_audio);

        backView = findViewById(R.id.back_view);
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

        // Bound to R.id.select_audio_view, the id the presenter's switch maps to openSelectVideo;
        // renaming it in only one of the two places leaves the button with no action.
        selectVideoView = findViewById(R.id.select_audio_view);
        selectVideoView.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        super.initData();

        presenter = new VideoToAudioPresenter(this);
        // handleIntent may call close() when the intent or its VIDEO extra is missing.
        presenter.handleIntent(getIntent());

        // Registration comes after the presenter exists, because received events are forwarded
        // straight to it.
        EventBusHelper.register(this);
    }

    /**
     * Delivered on the main thread because the handler updates TextViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSelectEvent(VideoSelectEvent event) {
        presenter.onVideoSelected(event);
    }

    /**
     * Field initialisers run during construction, so this listener already exists when initViews
     * attaches it to the five controls.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onClick(view.getId());
        }
    };

    @Override
    public void close() {
        // Used both by the back control and by handleIntent when the launch intent carries no
        // video.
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

        // Unregistering stops events from reaching a destroyed activity.
        EventBusHelper.unregister(this);
    }

    public static void start(Context context, VideoItem video) {
        Intent intent = new Intent(context, VideoToAudioActivity.class);
        // NEW_TASK is required because callers may pass a non-activity context, such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key "VIDEO" must match getSerializableExtra in VideoToAudioPresenter.handleIntent.
        intent.putExtra("VIDEO", video);
        context.startActivity(intent);
    }
}
