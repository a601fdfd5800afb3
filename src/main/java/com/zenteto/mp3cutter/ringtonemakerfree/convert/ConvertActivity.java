/*
 * Screen for choosing an output format for one audio item and passing user actions to a
 * ConvertPresenter. The activity only wires views and relays: every click is forwarded by its view
 * id, and SelectAudioEvent posts are forwarded to the presenter. The presenter calls back through
 * the ConvertView methods to fill the labels and show or hide the format buttons. It reads the
 * audio from the launching intent, so the extra written by start must be present. Event bus
 * registration in initData is paired with unregistration in onDestroy.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.convert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.convert.event.SelectAudioEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.convert.presenter.ConvertPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.play.AudioPlayActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConvertActivity extends AudioPlayActivity implements ConvertView {
    private ImageView backView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private RadioGroup formatRadioGroup;
    private RadioButton mp3RadioButton;
    private RadioButton aacRadioButton;
    private RadioButton m4aRadioButton;
    private RadioButton wavRadioButton;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private ConvertPresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();

        // Inflating the layout must come before the findViewById calls below, which would
        // otherwise return null.
        setContentView(R.layout.activity_convert);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);
        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);
        formatRadioGroup = findViewById(R.id.output_format_radio_group);
        mp3RadioButton = findViewById(R.id.mp3_radio_button);
        aacRadioButton = findViewById(R.id.aac_radio_button);
        m4aRadioButton = findViewById(R.id.m4a_radio_button);
        wavRadioButton = findViewById(R.id.wav_radio_button);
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

        // The presenter reads the AUDIO extra and calls close() right away if the intent or the
        // extra is missing.
        presenter = new ConvertPresenter(this);
        presenter.handleIntent(getIntent());

        // Registered after the presenter is assigned, so onConvertSelectAudioEvent has a presenter
        // to call. Undone in onDestroy.
        EventBusHelper.register(this);
    }

    /**
     * One listener is shared by all five clickable views, and the presenter tells them apart by
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Delivered on the main thread, so the presenter can update views directly when a new audio is
     * picked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvertSelectAudioEvent(SelectAudioEvent event) {
        presenter.onAudioSelected(event);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setTitleText(String title) {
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

    /**
     * Makes all four format buttons visible again before one is hidden for the source format, and
     * resets the checked choice to MP3.
     */
    @Override
    public void showFormatOptions() {
        mp3RadioButton.setVisibility(View.VISIBLE);
        aacRadioButton.setVisibility(View.VISIBLE);
        m4aRadioButton.setVisibility(View.VISIBLE);
        wavRadioButton.setVisibility(View.VISIBLE);
        formatRadioGroup.check(R.id.mp3_radio_button);
    }

    /**
     * Hiding MP3 also moves the check to AAC, because MP3 is the default checked by
     * showFormatOptions. The other hide methods leave MP3 checked.
     */
    @Override
    public void hideMp3Option() {
        mp3RadioButton.setVisibility(View.GONE);
        formatRadioGroup.check(R.id.aac_radio_button);
    }

    @Override
    public void hideAacOption() {
        aacRadioButton.setVisibility(View.GONE);
    }

    @Override
    public void hideM4aOption() {
        m4aRadioButton.setVisibility(View.GONE);
    }

    @Override
    public void hideWavOption() {
        wavRadioButton.setVisibility(View.GONE);
    }

    /**
     * RadioGroup returns -1 when no button is checked, and the presenter maps that to mp3.
     */
    @Override
    public int getSelectedFormatId() {
        return formatRadioGroup.getCheckedRadioButtonId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
    }

    /**
     * The AudioItem is stored under the AUDIO key, which ConvertPresenter.handleIntent reads back
     * as a Serializable.
     */
    public static void start(Context context, AudioItem audio) {
        Intent intent = new Intent(context, ConvertActivity.class);
        // NEW_TASK lets this be started from a non-Activity context, which Android otherwise
        // rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
