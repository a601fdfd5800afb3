/*
 * Screen that shows an audio item's title, duration and path with a range seek bar and play, save
 * and navigation buttons. Every click and range change goes to a RemovePresenter, which drives the
 * screen back through the RemoveView setters. initData builds the presenter from the launch intent
 * and then registers for RemoveModel events carrying a newly chosen audio; onDestroy unregisters
 * and asks the presenter to delete its reserve files.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.remove;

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
import com.zenteto.mp3cutter.ringtonemakerfree.remove.model.RemoveModel;
import com.zenteto.mp3cutter.ringtonemakerfree.remove.presenter.RemovePresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoveActivity extends AudioPlayActivity implements RemoveView {

  private ImageView backView;
  private ImageView saveView;
  private TextView titleView;
  private TextView durationView;
  private TextView pathView;
  private TextView startDurationView;
  private RangeSeekBar seekBar;
  private TextView endDurationView;
  private TextView playView;
  private ImageView myCreationsView;
  private ImageView selectAudioView;
  private RemovePresenter presenter;

  /**
   * Both listeners hand events to presenter, which initData assigns, so they depend on it being
   * set before the first callback.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      presenter.onViewClick(v.getId());
    }
  };

  private OnRangeChangedListener rangeListener = new OnRangeChangedListener() {
    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
      // isFromUser is not checked; any change the bar reports reaches the presenter.
      presenter.onRangeChanged(leftValue, rightValue);
    }

    // Left empty because only the range callback is used here.
    @Override
    public void a(RangeSeekBar view, boolean isLeft) {

    }

    @Override
    public void b(RangeSeekBar view, boolean isLeft) {

    }
  };

  @Override
  protected void initViews() {
    // The parent's initViews runs first and sets no content view; this layout becomes it.
    super.initViews();
    setContentView(R.layout.activity_remove);
    backView = findViewById(R.id.back_view);
    backView.setOnClickListener(clickListener);
    saveView = findViewById(R.id.save_view);
    saveView.setOnClickListener(clickListener);
    titleView = findViewById(R.id.title_view);
    durationView = findViewById(R.id.duration_view);
    pathView = findViewById(R.id.path_view);
    startDurationView = findViewById(R.id.start_duration_view);
    seekBar = findViewById(R.id.remove_seek_bar);
    seekBar.setOnRangeChangedListener(rangeListener);
    endDurationView = findViewById(R.id.end_duration_view);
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
    // The presenter is created before registering, so an event delivered right after registration
    // finds it set.
    presenter = new RemovePresenter(this);
    presenter.handleIntent(getIntent());
    EventBusHelper.register(this);
  }

  /**
   * Delivered on the main thread, so the presenter can update views directly from the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRemoveSelectAudioEvent(RemoveModel event) {
    presenter.applySelection(event);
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
  public void setRange(float start, float end) {
    // A failure while applying the range is logged and the screen keeps running.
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
  public void setStartDuration(String duration) {
    startDurationView.setText(duration);

  }

  @Override
  public void setEndDuration(String duration) {
    endDurationView.setText(duration);
  }

  @Override
  protected void onDestroy() {
    // Unregistering first stops events from reaching the presenter while its reserve files go.
    super.onDestroy();
    EventBusHelper.unregister(this);
    presenter.deleteReserveFiles();
  }

  public static void start(Context context, AudioItem audio) {
    Intent starter = new Intent(context, RemoveActivity.class);
    // NEW_TASK lets callers start this screen from a non-Activity context.
    starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The presenter receives this audio through getIntent in initData.
    starter.putExtra("AUDIO", audio);
    context.startActivity(starter);
  }
}
