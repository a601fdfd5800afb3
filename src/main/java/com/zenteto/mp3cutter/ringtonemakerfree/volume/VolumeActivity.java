/*
 * Screen that lets the user pick a gain in decibels for one audio item and save a louder or
 * quieter copy of it. The activity inflates the layout and forwards every click and seek bar move
 * to a VolumePresenter. The presenter pushes text and seek bar values back through the VolumeView
 * methods. The audio arrives as the "AUDIO" intent extra set by start. While the activity is
 * alive, a VolumeSelectEvent received on the event bus can replace that audio.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.volume;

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
import com.zenteto.mp3cutter.ringtonemakerfree.volume.event.VolumeSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.volume.presenter.VolumePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VolumeActivity extends AudioPlayActivity implements VolumeView {

    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private SeekBar volumeSeekBar;
    private TextView volumeView;
    private ImageView backView;
    private TextView playView;
    private ImageView saveView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;
    private VolumePresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();
        // setContentView must run before the findViewById calls below; otherwise each lookup
        // returns null and the setOnClickListener calls throw.
        setContentView(R.layout.activity_volume);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);
        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);
        volumeSeekBar = findViewById(R.id.volume_seek_bar);
        // Every value change is routed to the presenter, including changes made through
        // setSeekBarProgress, so the dB label stays in step with the bar.
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        volumeView = findViewById(R.id.volume_view);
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
        presenter = new VolumePresenter(this);
        // loadIntent may call close when the extra is missing. Bus registration still follows, and
        // onDestroy undoes it.
        presenter.loadIntent(getIntent());
        EventBusHelper.register(this);
    }

    /**
     * Runs on the main thread because the presenter updates views. Events arrive only between the
     * register in initData and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSelectAudioEvent(VolumeSelectEvent event) {
        presenter.onAudioSelected(event);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    @Override
    public void setPath(String path) {
        pathView.setText(path);
    }

    @Override
    public void setMaxProgress(int max) {
        volumeSeekBar.setMax(max);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        volumeSeekBar.setProgress(progress);
    }

    @Override
    public void setVolumeText(String text) {
        volumeView.setText(text);
    }

    // Seek bar position 20 stands for 0 dB, so the result is the gain in dB.
    @Override
    public int getVolumeDb() {
        return volumeSeekBar.getProgress() - 20;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public static void start(Context ctx, AudioItem audio) {
        Intent intent = new Intent(ctx, VolumeActivity.class);
        // NEW_TASK lets callers pass a non-activity context such as the application. The "AUDIO"
        // key must match the one loadIntent reads.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        ctx.startActivity(intent);
    }

    /**
     * One listener serves all clickable views and the presenter dispatches by view id, so a new
     * button also needs a matching case in onViewClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Only value changes matter here; the start and end of a touch are ignored.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            presenter.onProgressChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
