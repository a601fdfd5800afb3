/*
 * Screen that shows one audio file's title, duration and path and lets the user pick channel
 * count, bitrate and sample rate for re-encoding it. Every button click is passed as a view id to
 * CompressPresenter, which decides what to do and calls back through CompressView to fill the text
 * views, reset the radio groups or close the screen. Bitrate and sample rate each spread their
 * choices over three RadioGroups, and listener code keeps at most one button checked across each
 * set of three. The presenter's loadAudio in initData writes to the views, so they must be found
 * in initViews before it runs.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.compress;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.compress.event.SelectAudioEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.compress.presenter.CompressPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.play.AudioPlayActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompressActivity extends AudioPlayActivity implements CompressView {

    private ImageView backView;
    private ImageView saveView;

    private TextView titleView;
    private TextView durationView;
    private TextView pathView;

    private RadioGroup channelGroup;
    private RadioGroup bitrateGroup1;
    private RadioGroup bitrateGroup2;
    private RadioGroup bitrateGroup3;
    private RadioGroup sampleRateGroup1;
    private RadioGroup sampleRateGroup2;
    private RadioGroup sampleRateGroup3;

    private TextView playView;
    private ImageView myCreationsView;

    private ImageView selectAudioView;

    /**
     * Set only while onBitrateChanged is clearing the other bitrate groups, so the listener calls
     * those clears trigger return at once.
     */
    private boolean bitrateChecking;
    /**
     * Same guard, used by onSampleRateChanged.
     */
    private boolean sampleRateChecking;

    /**
     * Created in initData; every click, selection event and save goes through it.
     */
    private CompressPresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.activity_compress);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);

        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);

        channelGroup = findViewById(R.id.channel_radio_group);

        bitrateGroup1 = findViewById(R.id.bitrate_radio_group_1);
        bitrateGroup1.setOnCheckedChangeListener(bitrateGroup1Listener);
        bitrateGroup2 = findViewById(R.id.bitrate_radio_group_2);
        bitrateGroup2.setOnCheckedChangeListener(bitrateGroup2Listener);
        bitrateGroup3 = findViewById(R.id.bitrate_radio_group_3);
        bitrateGroup3.setOnCheckedChangeListener(bitrateGroup3Listener);

        sampleRateGroup1 = findViewById(R.id.sample_rate_radio_group_1);
        sampleRateGroup1.setOnCheckedChangeListener(sampleRateGroup1Listener);
        sampleRateGroup2 = findViewById(R.id.sample_rate_radio_group_2);
        sampleRateGroup2.setOnCheckedChangeListener(sampleRateGroup2Listener);
        sampleRateGroup3 = findViewById(R.id.sample_rate_radio_group_3);
        sampleRateGroup3.setOnCheckedChangeListener(sampleRateGroup3Listener);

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

        // The presenter is created before EventBus registration, so onCompressSelectAudioEvent
        // never runs with a null presenter. loadAudio may call close, which finishes the activity;
        // registration still happens and is undone in onDestroy.
        presenter = new CompressPresenter(this);
        presenter.loadAudio(getIntent());

        EventBusHelper.register(this);
    }

    /**
     * One listener serves every clickable view; the presenter switches on the view id, so a new
     * button also needs a case there.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Each group listener ignores checkedId and passes the group itself, so even a clearCheck that
     * leaves the group empty runs onBitrateChanged and clears the other two groups.
     */
    private RadioGroup.OnCheckedChangeListener bitrateGroup1Listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBitrateChanged(group);
        }
    };

    private RadioGroup.OnCheckedChangeListener bitrateGroup2Listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBitrateChanged(group);
        }
    };

    private RadioGroup.OnCheckedChangeListener bitrateGroup3Listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBitrateChanged(group);
        }
    };

    /**
     * Same pattern as the bitrate listeners, routed to onSampleRateChanged.
     */
    private RadioGroup.OnCheckedChangeListener sampleRateGroup1Listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onSampleRateChanged(group);
        }
    };

    private RadioGroup.OnCheckedChangeListener sampleRateGroup2Listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onSampleRateChanged(group);
        }
    };

    private RadioGroup.OnCheckedChangeListener sampleRateGroup3Listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onSampleRateChanged(group);
        }
    };

    /**
     * Runs on the main thread because the presenter updates views in response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompressSelectAudioEvent(SelectAudioEvent event) {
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
    public int getChannelId() {
        // Returns the checked button's resource id, or -1 if none is checked; the presenter maps
        // mono to 1 and stereo to 2 channels and treats any other id as 1.
        return channelGroup.getCheckedRadioButtonId();
    }

    @Override
    public int getBitrateId() {
        // The first of the three groups with a checked button wins, -1 meaning none. Example:
        // group 1 empty and the 128 button checked in group 2 returns the 128 button id. With all
        // three empty it falls back to the 32 button id, which the presenter maps to 32000.
        if (bitrateGroup1.getCheckedRadioButtonId() != -1) {
            return bitrateGroup1.getCheckedRadioButtonId();
        } else if (bitrateGroup2.getCheckedRadioButtonId() != -1) {
            return bitrateGroup2.getCheckedRadioButtonId();
        } else if (bitrateGroup3.getCheckedRadioButtonId() != -1) {
            return bitrateGroup3.getCheckedRadioButtonId();
        } else {
            return R.id.bitrate_32_radio_button;
        }
    }

    @Override
    public int getSampleRateId() {
        // Same search as getBitrateId; with nothing checked it returns the 8000 button id, which
        // the presenter maps to 8000 Hz.
        if (sampleRateGroup1.getCheckedRadioButtonId() != -1) {
            return sampleRateGroup1.getCheckedRadioButtonId();
        } else if (sampleRateGroup2.getCheckedRadioButtonId() != -1) {
            return sampleRateGroup2.getCheckedRadioButtonId();
        } else if (sampleRateGroup3.getCheckedRadioButtonId() != -1) {
            return sampleRateGroup3.getCheckedRadioButtonId();
        } else {
            return R.id.sampling_rate_8000_radio_button;
        }
    }

    @Override
    public void resetOptions() {
        // Defaults restored here: mono, the 32 bitrate button and the 8000 sample rate button.
        channelGroup.check(R.id.mono_radio_button);

        // All three groups are cleared before the default is checked: each clear also clears the
        // other groups through onBitrateChanged, so checking first would be undone by a later
        // clear.
        bitrateGroup1.clearCheck();
        bitrateGroup2.clearCheck();
        bitrateGroup3.clearCheck();
        bitrateGroup1.check(R.id.bitrate_32_radio_button);

        sampleRateGroup1.clearCheck();
        sampleRateGroup2.clearCheck();
        sampleRateGroup3.clearCheck();
        sampleRateGroup1.check(R.id.sampling_rate_8000_radio_button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistered here so the finished activity receives no more SelectAudioEvents.
        EventBusHelper.unregister(this);
    }

    // The bitrate options span three groups; keep only one selected. Clearing the other
    // groups fires their listeners again, so the flag stops the recursion.
    private void onBitrateChanged(RadioGroup radioGroup) {
        // Reached again from the clearCheck calls below; returning here leaves the triggering
        // group's own selection in place.
        if (bitrateChecking) {
            return;
        }

        bitrateChecking = true;

        // Groups are told apart by layout id; a group with any other id changes nothing.
        if (radioGroup.getId() == R.id.bitrate_radio_group_1) {
            bitrateGroup2.clearCheck();
            bitrateGroup3.clearCheck();
        } else if (radioGroup.getId() == R.id.bitrate_radio_group_2) {
            bitrateGroup1.clearCheck();
            bitrateGroup3.clearCheck();
        } else if (radioGroup.getId() == R.id.bitrate_radio_group_3) {
            bitrateGroup1.clearCheck();
            bitrateGroup2.clearCheck();
        }

        bitrateChecking = false;
    }

    // Same as onBitrateChanged, for the three sample rate groups.
    private void onSampleRateChanged(RadioGroup radioGroup) {
        if (sampleRateChecking) {
            return;
        }

        sampleRateChecking = true;

        // Same mapping by layout id as in onBitrateChanged.
        if (radioGroup.getId() == R.id.sample_rate_radio_group_1) {
            sampleRateGroup2.clearCheck();
            sampleRateGroup3.clearCheck();
        } else if (radioGroup.getId() == R.id.sample_rate_radio_group_2) {
            sampleRateGroup1.clearCheck();
            sampleRateGroup3.clearCheck();
        } else if (radioGroup.getId() == R.id.sample_rate_radio_group_3) {
            sampleRateGroup1.clearCheck();
            sampleRateGroup2.clearCheck();
        }

        sampleRateChecking = false;
    }

    public static void start(Context context, AudioItem audio) {
        Intent intent = new Intent(context, CompressActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-Activity context such as
        // the application. The "AUDIO" key must match the one CompressPresenter.loadAudio reads;
        // without the extra the screen closes at once.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
