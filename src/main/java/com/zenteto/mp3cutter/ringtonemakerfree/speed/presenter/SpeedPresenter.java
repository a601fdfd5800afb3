/*
 * Holds the state of the speed screen and turns view input into display text and an ffmpeg speed
 * job. It reads the AudioItem from the intent or from a later SpeedEvent, shows its details,
 * resets the seek bar, and recomputes the speed on each seek bar change. Saving runs in stages:
 * guard checks, a NameDialog to pick the file name, then a non-cancelable ProcessingDialog while
 * SpeedTask runs, whose listener callbacks update the dialog, dismiss it and report the result.
 * The audio and speed fields are shared across these steps and are read again at the moment each
 * step needs them.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.speed.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.analytics.Analytics;
import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.common.MediaScanner;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.NameDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.ProcessingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.speed.SpeedView;
import com.zenteto.mp3cutter.ringtonemakerfree.speed.event.SpeedEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.speed.task.SpeedTask;

import java.io.File;
import java.text.DecimalFormat;

public class SpeedPresenter {

    private SpeedView view;

    /**
     * Both dialogs are kept in fields so a later save tap or confirm can check whether one is
     * already showing.
     */
    private ProcessingDialog processingDialog;
    private NameDialog nameDialog;

    private AudioItem audio;
    /**
     * Starts at 0 and is set only by onSpeedChanged; saveAudio does nothing while it is 0 or less.
     */
    private float speed;

    public SpeedPresenter(SpeedView view) {
        this.view = view;
        Analytics.init();
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            view.close();
            return;
        }

        // A missing extra, like a null intent, closes the screen, since every later step needs an
        // audio.
        audio = (AudioItem) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            view.close();
            return;
        }

        showAudioInfo();
    }

    private void showAudioInfo() {
        // Each line fills a string resource template with one field of the audio.
        String title = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_title), audio.getTitle());
        view.showTitle(title);
        String duration = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_duration), TimeFormatter.format(audio.getDuration()));
        view.showDuration(duration);
        String path = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_path), audio.getPath());
        view.showPath(path);
        // Each newly shown audio resets the bar to 16 steps (0 to 15) at position 7, which
        // onSpeedChanged turns into 1.2.
        view.setMaxProgress(15);
        view.setProgressValue(7);
    }

    public void onSpeedChanged(int progress) {
        // seek bar 0..15 maps to speed 0.5..2.0
        speed = (progress + 5) * 0.1F;
        // The one-decimal pattern hides float rounding, so a progress of 7 shows as "1.2" rather
        // than a long fraction; progress 0 shows "0.5".
        DecimalFormat df = new DecimalFormat("0.0");
        view.showSpeed(String.format(ZenteToApplication.getInstance().getString(R.string.speed_value), df.format(speed)));
    }

    /**
     * A null event, or one without an audio, leaves the current audio and display unchanged.
     */
    public void onAudioSelected(SpeedEvent event) {
        if (event == null) {
            return;
        }
        AudioItem audio = event.getAudio();
        if (audio == null) {
            return;
        }

        this.audio = audio;
        showAudioInfo();
    }

    /**
     * Ids other than the five handled here are ignored.
     */
    public void onViewClick(int id) {
        switch (id) {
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
                openCreations();
                break;
            case R.id.select_audio_view:
                selectAudio();
                break;
        }
    }

    private void goBack() {
        view.close();
    }

    private void saveAudio() {
        Analytics.logSaveClick();

        // No dialog can be attached to a finishing activity, so saving stops here.
        if (view.isFinishing()) {
            return;
        }

        if (speed <= 0.0F) {
            return;
        }

        // Prevents a second name dialog from opening on top of one that is already showing.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // The same code 10011 is passed to CreationActivity.start after a successful save and from
        // openCreations; an empty result means there is no output folder, so the user is told the
        // save failed.
        final String folder = StoragePaths.getDirectory(10011);
        if (TextUtils.isEmpty(folder)) {
            Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        nameDialog = new NameDialog(view.getActivity(), audio.getTitle(), folder);
        nameDialog.setListener(new NameDialog.NameDialogListener() {

            @Override
            public void onConfirm(String name) {
                // A processing dialog still showing from an earlier save is dismissed before the
                // field is replaced.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
                processingDialog = new ProcessingDialog(view.getActivity());
                // Non-cancelable, so the user cannot dismiss it while the task is still running.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // Example: folder /music, name song and extension MP3 give /music/song.mp3. The
                // speed and audio used here are the values held when the name is confirmed, not
                // when save was tapped.
                final String outputPath = folder + File.separator + name + "." + audio.getExtension().toLowerCase();
                SpeedTask task = new SpeedTask(speed, audio.getPath(), outputPath);
                task.setListener(new FfmpegCommand.Listener() {
                    @Override
                    public void onStart() {
                        Analytics.logSaveStart();
                    }

                    @Override
                    public void onProgress(String message) {
                        // Progress lines can arrive after the screen has started closing; they are
                        // dropped rather than touching the dialog.
                        if (view.isFinishing()) {
                            return;
                        }

                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setMessage(message);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (processingDialog != null && processingDialog.isShowing()) {
                            // dismiss can throw once the dialog's window is gone, so the error is
                            // logged and the remaining success steps still run.
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }
                        CreationActivity.start(ZenteToApplication.getInstance(), 10011);
                        // Scanning makes the new file visible to the device's media library.
                        MediaScanner.scanFile(outputPath);
                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        Analytics.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        // On failure only the dialog is closed and a toast is shown; the creations
                        // screen is not opened.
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
                task.execute();
            }
        });
        nameDialog.show();
    }

    private void playAudio() {
        // Passes the current speed, which is still 0 if onSpeedChanged has not run yet.
        view.playAudio(audio, speed);
    }

    private void openCreations() {
        CreationActivity.start(ZenteToApplication.getInstance(), 10011);
    }

    private void selectAudio() {
        SelectActivity.start(ZenteToApplication.getInstance(), 20011);
    }
}
