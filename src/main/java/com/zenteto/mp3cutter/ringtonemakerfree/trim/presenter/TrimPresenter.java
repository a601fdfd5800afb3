/*
 * Holds the trim screen's state: the current AudioItem and the kept range in ms. handleIntent, or
 * a later TrimSelectEvent, sets the audio and resets the seek bar to the audio's full length;
 * onRangeChanged then keeps the stored range and its labels in step. Saving runs a chain: a name
 * dialog, then a non-cancelable processing dialog and a TrimTask whose listener dismisses it. On
 * success the chain opens the creations screen, scans the file and shows a toast. Clicks arrive by
 * view id through onClick.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.trim.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.analytics.Analytics;
import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.common.MediaScanner;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.CommonDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.NameDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.ProcessingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.trim.TrimView;
import com.zenteto.mp3cutter.ringtonemakerfree.trim.event.TrimSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.trim.task.TrimTask;

import java.io.File;

/**
 * Drives TrimView. The audio comes from the launch intent and is replaced by each later
 * selection; the kept range follows the seek bar.
 */
public class TrimPresenter {

    private TrimView view;
    /**
     * Null until handleIntent reads it; a missing audio closes the screen, and onRangeChanged
     * checks for null.
     */
    private AudioItem audio;

    /**
     * Start and end of the kept range in ms, as the seek bar reports them
     */
    private float startTime;
    private float endTime;

    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;

    public TrimPresenter(TrimView view) {
        this.view = view;
        // -1 marks that no range has been reported yet; saveAudio returns without a dialog until
        // the seek bar has reported one.
        this.startTime = -1f;
        this.endTime = -1f;

        // Page-shown is logged once per presenter, at construction.
        Analytics.init();
    }

    public void handleIntent(Intent intent) {
        // A missing intent or AUDIO extra closes the screen without showing any info.
        if (intent == null) {
            view.close();
            return;
        }

        // The cast requires the extra to be an AudioItem; TrimActivity.start puts one under this
        // key.
        audio = (AudioItem) intent.getSerializableExtra("AUDIO");

        if (audio == null) {
            view.close();
            return;
        }

        showAudioInfo();
    }

    private void showAudioInfo() {
        // Each info line is a format resource given one argument from the audio.
        String title = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_title), audio.getTitle());
        view.showTitle(title);

        // The duration goes through the same TimeFormatter as the range labels.
        String duration = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_duration), TimeFormatter.format(audio.getDuration()));
        view.showDuration(duration);

        String path = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_path), audio.getPath());
        view.showPath(path);

        // The whole audio is kept until a thumb moves; the seek bar reports the values back
        // through onRangeChanged.
        view.setRange(0.0f, audio.getDuration());
        view.setProgress(0.0f, audio.getDuration());
    }

    public void onAudioSelected(TrimSelectEvent selectEvent) {
        // A null event or null audio keeps the current audio.
        if (selectEvent != null) {
            AudioItem audio = selectEvent.getAudio();
            if (audio != null) {
                this.audio = audio;

                // Replacing the audio rewrites title, duration and path, and resets the seek bar
                // to the new audio's full length.
                showAudioInfo();
            }
        }
    }

    public void onRangeChanged(float startTime, float endTime) {
        if (audio == null) {
            return;
        }

        this.startTime = startTime;
        this.endTime = endTime;

        // The ms floats are cut to int before formatting; 1500.7 becomes 1500.
        view.showStartTime(TimeFormatter.format((int) startTime));
        view.showEndTime(TimeFormatter.format((int) endTime));
    }

    public void onClick(int viewId) {
        // Unknown ids fall to default and do nothing.
        switch (viewId) {
            case R.id.back_view:
                goBack();
                break;

            case R.id.save_view:
                saveAudio();
                break;

            case R.id.play_view:
                playAudio();
                break;

            case R.id.my_creations_view:
                openMyCreations();
                break;

            case R.id.select_audio_view:
                openSelectAudio();
                break;

            default:
                break;
        }
    }

    private void goBack() {
        view.close();
    }

    private void saveAudio() {
        // The click is logged even when a check below stops the save.
        Analytics.logSaveClick();

        // Nothing is started while the activity is finishing, since the dialogs need its window.
        if (view.isFinishing()) {
            return;
        }

        // Repeated taps while the name dialog is open do not stack a second one.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // TrimTask takes seconds: where to start and how long to keep.
        final float start = startTime / 1000f;
        final float end = endTime / 1000f;
        // Either value still at the -1 set in the constructor means no range has been reported,
        // and the tap does nothing.
        if (start < 0 || end < 0) {
            return;
        }

        // Compared after the division; both ends at 3000 ms give 3.0 and 3.0 and lead to the
        // notice.
        if (start == end) {
            // Nothing would be kept, so the user is told instead.
            new CommonDialog(view.getActivity())
                    .setTitle(R.string.common_notice)
                    .setMessage(R.string.trim_start_time_equal_end_time)
                    .setNegativeVisibility(View.GONE)
                    .show();
            return;
        }

        // The same 10002 is passed to CreationActivity.start after a successful save. An empty
        // result aborts with a failure toast.
        final String savePath = StoragePaths.getDirectory(10002);
        if (TextUtils.isEmpty(savePath)) {
            Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Playback stops before the dialog opens, so the preview does not keep sounding while the
        // name is chosen and the task runs.
        view.stopPlayback();

        // The dialog gets the audio's title and the save folder; the name it confirms is used as
        // is in the file name.
        nameDialog = new NameDialog(view.getActivity(), audio.getTitle(), savePath);
        nameDialog.setListener(new NameDialog.NameDialogListener() {
            @Override
            public void onConfirm(String name) {
                // A previous processing dialog still showing is dismissed before the field is
                // overwritten, so at most one stays referenced.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }

                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancelable, so the user cannot back out while the command runs.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // The output keeps the source's extension in lower case. Example: savePath
                // "/m/Trim", name "song" and extension "MP3" give "/m/Trim/song.mp3".
                final String outputPath = savePath + File.separator + name + "." + audio.getExtension().toLowerCase();
                // TrimTask gets start and length, not start and end: a kept range of 1500 to 4000
                // ms gives start 1.5 s and length 2.5 s.
                TrimTask trimTask = new TrimTask(start, end - start, audio.getPath(), outputPath);
                trimTask.setListener(new FfmpegCommand.Listener() {
                    @Override
                    public void onStart() {
                        Analytics.logSaveStart();
                    }

                    @Override
                    public void onProgress(String message) {
                        // Progress updates are dropped once the activity is finishing.
                        if (view.isFinishing()) {
                            return;
                        }

                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setMessage(message);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The isShowing check avoids dismissing a dialog that is already gone; a
                        // dismiss error is logged, not thrown, so the rest of the success path
                        // still runs.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }

                        CreationActivity.start(ZenteToApplication.getInstance(), 10002);

                        MediaScanner.scanFile(outputPath);

                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();

                        Analytics.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        // Same guarded dismiss as on success, so a failure always ends in the
                        // toast and the failure log.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }

                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();

                        Analytics.logSaveFailure();
                    }
                });
                // The listener is attached before execute(), so no callback goes unhandled.
                trimTask.execute();
            }
        });
        nameDialog.show();
    }

    private void playAudio() {
        // Plays whatever audio is current, including one picked after launch.
        view.showAudio(audio);
    }

    private void openMyCreations() {
        // Opens the creations screen with the trim code, as onSuccess does.
        CreationActivity.start(ZenteToApplication.getInstance(), 10002);
    }

    private void openSelectAudio() {
        // A TrimSelectEvent reaching TrimActivity replaces the audio through onAudioSelected.
        SelectActivity.start(ZenteToApplication.getInstance(), 20002);
    }
}
