/*
 * Holds the split screen's logic and state: the current audio, the name and processing dialogs,
 * and a flag that lets a save act on just one result. handleIntent or onAudioSelected loads an
 * audio and pushes its title, duration, path and seek-bar range to the view, and onViewClick
 * routes button presses. Saving reads the split point, asks for two file names, then runs an
 * FfmpegCutTask that writes the part before and the part after the split, opens the creations
 * screen and passes both outputs to MediaScanner.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.split.presenter;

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
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.ProcessingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.TwoNameDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.split.SplitView;
import com.zenteto.mp3cutter.ringtonemakerfree.split.cut.FfmpegCutTask;
import com.zenteto.mp3cutter.ringtonemakerfree.split.event.SplitSelectEvent;

import java.io.File;

public class SplitPresenter {

    private SplitView view;
    private AudioItem audio;
    private ProcessingDialog processingDialog;
    /**
     * Reset at the start of each save and set by the first success or failure callback, so later
     * callbacks from the same task do nothing.
     */
    private boolean saveDone;
    private TwoNameDialog saveDialog;

    public SplitPresenter(SplitView view) {
        this.view = view;
        Analytics.init();
    }

    public void handleIntent(Intent intent) {
        // A missing intent or a missing "AUDIO" extra closes the screen and leaves audio null.
        if (intent == null) {
            view.close();
            return;
        }
        audio = (AudioItem) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            view.close();
            return;
        }
        showAudioInfo();
    }

    private void showAudioInfo() {
        String text = String.format(ZenteToApplication.getContext().getString(R.string.common_audio_info_title), audio.getTitle());
        view.setTitle(text);
        text = String.format(ZenteToApplication.getContext().getString(R.string.common_audio_info_duration), TimeFormatter.format(audio.getDuration()));
        view.setDuration(text);
        text = String.format(ZenteToApplication.getContext().getString(R.string.common_audio_info_path), audio.getPath());
        view.setPath(text);

        // The seek-bar range equals the duration, so progress is in the same unit; the thumb
        // starts halfway, e.g. a duration of 200000 puts it at 100000.
        view.setMaxProgress(audio.getDuration());
        view.setCurrentProgress((int) (audio.getDuration() *0.5));
    }

    public void onAudioSelected(SplitSelectEvent event) {
        if (event == null) {
            return;
        }
        AudioItem newAudio = event.getAudio();
        if (newAudio == null) {
            return;
        }
        this.audio = newAudio;
        showAudioInfo();
    }

    public void onProgressChanged(int progress) {
        // Progress can change while no audio is loaded; nothing is shown then.
        if (audio == null) {
            return;
        }
        // A formatting error is logged instead of escaping from the seek-bar callback.
        try {
            String timeStr = String.format(ZenteToApplication.getContext().getString(R.string.split_audio_selected), TimeFormatter.format(progress));
            view.setSelectedText(timeStr);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.back_view:
                back();
                break;
            case R.id.save_view:
                save();
                break;
            case R.id.play_view:
                play();
                break;
            case R.id.my_creations_view:
                openCreations();
                break;
            case R.id.select_audio_view:
                selectAudio();
                break;
        }
    }

    private void back() {
        view.close();
    }

    private void save() {
        Analytics.logSaveClick();

        // Cleared before the early returns, so each new save starts with the callback guard open.
        saveDone = false;
        if (view.isFinishing()) {
            return;
        }
        float start = view.getSelectedSeconds();
        // A split at zero would leave the first part empty, so nothing happens and no message is
        // shown.
        if (start <= 0) {
            return;
        }
        // Converts the duration from milliseconds to seconds, so 185400 gives 185.4.
        float end = audio.getDuration() / 1000f;
        // A split at or past the end, e.g. 185.4 seconds on a 185400 ms file, would leave the
        // second part empty.
        if (start >= end) {
            // 切到末尾了
            return;
        }

        // Prevents a second name dialog while one is already open.
        if (saveDialog != null && saveDialog.isShowing()) {
            return;
        }

        // Both parts go into this directory; an empty result means there is nowhere to save, so
        // the user sees the failure toast.
        String directory = StoragePaths.getDirectory(10009);
        if (TextUtils.isEmpty(directory)) {
            Toast.makeText(ZenteToApplication.getContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Playback stops before the dialog opens; the default names append the part-one and
        // part-two labels to the audio title.
        view.stopPlayback();
        String defaultName1 = audio.getTitle() + " " + ZenteToApplication.getContext().getString(R.string.split_audio_part_1);
        String defaultName2 = audio.getTitle() + " " + ZenteToApplication.getContext().getString(R.string.split_audio_part_2);
        saveDialog = new TwoNameDialog(view.getActivity(), defaultName1, defaultName2, directory);
        saveDialog.setNameInputListener(new TwoNameDialog.NameInputListener() {
            @Override
            public void onNames(String name1, String name2) {
                // A processing dialog left from an earlier save is dismissed before the reference
                // is replaced; errors while dismissing are just logged.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancelable, so the user cannot dismiss it while the cut runs; the success or
                // failure callback closes it.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // Each output keeps the source extension in lower case, so name "Song Part 1" with
                // extension MP3 becomes directory/Song Part 1.mp3. Start and end were taken when
                // save was pressed, so moving the seek bar while the dialog is open does not
                // change the split.
                String output1 = directory + File.separator + name1 + "." + audio.getExtension().toLowerCase();
                String output2 = directory + File.separator + name2 + "." + audio.getExtension().toLowerCase();
                FfmpegCutTask task = new FfmpegCutTask(start, end, audio.getPath(), output1, output2);
                task.setListener(new FfmpegCommand.Listener() {
                    @Override
                    public void onStart() {
                        Analytics.logSaveStart();
                    }

                    @Override
                    public void onProgress(String message) {
                        // Progress messages are dropped once the screen is finishing, and shown
                        // only while the processing dialog is up.
                        if (view.isFinishing()) {
                            return;
                        }
                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setMessage(message);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The first terminal callback acts; a second success or failure cannot
                        // reopen the creations screen or show another toast.
                        if (saveDone) {
                            return;
                        }
                        saveDone = true;

                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }
                        CreationActivity.start(ZenteToApplication.getContext(), 10009);
                        MediaScanner.scanFile(output1);
                        MediaScanner.scanFile(output2);
                        Toast.makeText(ZenteToApplication.getContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        Analytics.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        if (saveDone) {
                            return;
                        }
                        saveDone = true;

                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }
                        Toast.makeText(ZenteToApplication.getContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        Analytics.logSaveFailure();
                    }
                });
                // Starts the head cut; FfmpegCutTask runs the tail cut itself on its first
                // nextStep before the job finishes.
                task.cutHead();
            }
        });
        saveDialog.show();
    }

    private void play() {
        view.showAudio(audio);
    }

    private void openCreations() {
        CreationActivity.start(ZenteToApplication.getContext(), 10009);
    }

    private void selectAudio() {
        SelectActivity.start(ZenteToApplication.getContext(), 20009);
    }
}
