/*
 * Hosts the split screen: it inflates the layout, forwards clicks and seek-bar moves to a
 * SplitPresenter, and shows the text and progress the presenter pushes back through the SplitView
 * methods. The presenter is built in initData and reads the launching intent there. The activity
 * then registers for EventBus events, so a SplitSelectEvent swaps in a new audio file, and it
 * unregisters in onDestroy. The seek bar's position is the split point, and the presenter reads it
 * back through getSelectedSeconds when saving.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.split;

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
import com.zenteto.mp3cutter.ringtonemakerfree.split.event.SplitSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.split.presenter.SplitPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplitActivity extends AudioPlayActivity implements SplitView {
    private ImageView backView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private TextView selectedView;
    private SeekBar seekBar;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private SplitPresenter presenter;

    /**
     * One shared listener serves all five clickable views; the presenter dispatches on the view
     * id, so a new button needs its id handled there as well.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Every progress change, from a drag or from setCurrentProgress, is forwarded whatever
     * fromUser says, so the selected-time label follows the thumb.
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

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_split);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);
        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);
        selectedView = findViewById(R.id.selected_view);
        seekBar = findViewById(R.id.split_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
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
        presenter = new SplitPresenter(this);
        // handleIntent may call close when the extra is missing; registration below still happens,
        // and onDestroy undoes it.
        presenter.handleIntent(getIntent());
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitSelectAudioEvent(SplitSelectEvent event) {
        presenter.onAudioSelected(event);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setTitle(String text) {
        titleView.setText(text);
    }

    @Override
    public void setDuration(String text) {
        durationView.setText(text);
    }

    @Override
    public void setPath(String text) {
        pathView.setText(text);
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        seekBar.setMax(maxProgress);
    }

    @Override
    public void setCurrentProgress(int curProgress) {
        seekBar.setProgress(curProgress);
    }

    @Override
    public void setSelectedText(String text) {
        selectedView.setText(text);
    }

    @Override
    public float getSelectedSeconds() {
        // Progress uses the same millisecond unit as the max set from the duration. Dividing by
        // 1000 gives seconds, so 95500 gives 95.5.
        return seekBar.getProgress() / 1000f;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Puts the audio under the "AUDIO" key that handleIntent reads back; FLAG_ACTIVITY_NEW_TASK
     * lets callers pass a non-activity Context such as the application context.
     */
    public static void start(Context context, AudioItem audioItem) {
        Intent intent = new Intent(context, SplitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audioItem);
        context.startActivity(intent);
    }

}
