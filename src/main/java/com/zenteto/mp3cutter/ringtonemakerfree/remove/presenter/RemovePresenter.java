/*
 * Drives the screen where a user picks a range of an audio file and saves a copy without it.
 * handleIntent or applySelection sets the audio and shows its info with a default selection.
 * onRangeChanged records the chosen start and end in ms, and saveClick checks these before asking
 * for a file name. On confirm, the save runs as an FfmpegCommand-based task whose listener updates
 * a processing dialog and, on success, opens the creations screen and scans the new file.
 * Intermediate parts go to a Reserve folder, which deleteReserveFiles empties.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.remove.presenter;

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
import com.zenteto.mp3cutter.ringtonemakerfree.remove.RemoveView;
import com.zenteto.mp3cutter.ringtonemakerfree.remove.model.RemoveModel;
import com.zenteto.mp3cutter.ringtonemakerfree.remove.task.FfmpegRemoveTask;
import com.zenteto.mp3cutter.ringtonemakerfree.remove.view.RemovePlayDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.trim.task.TrimTask;

import java.io.File;
import java.util.UUID;

public class RemovePresenter {

    /**
     * View
     */
    private RemoveView view;

    /**
     * Selected audio
     */
    private AudioItem audio;

    /**
     * Start - end time
     */
    private float startMs;
    private float endMs;

    /**
     * Name and processing dialog
     */
    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;

    /**
     * Play dialog
     */
    private RemovePlayDialog playDialog;

    /**
     * Constructor
     */
    public RemovePresenter(RemoveView view) {
        this.view = view;
        // Both values stay at -1 until onRangeChanged first reports a range. saveClick treats a
        // negative value as no selection and saves nothing.
        this.startMs = -1f;
        this.endMs = -1f;
        Analytics.init();
    }

    /**
     * Handle intent
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            view.close();
            return;
        }

        // The audio item arrives as a Serializable extra under the key AUDIO; without it the
        // screen closes.
        audio = (AudioItem) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            view.close();
            return;
        }

        // Audio info
        showAudioInfo();
    }

    /**
     * Show audio info
     */
    private void showAudioInfo() {
        String title = String.format(
                ZenteToApplication.getContext().getString(R.string.common_audio_info_title),
                audio.getTitle());
        view.setTitle(title);

        String duration = String.format(
                ZenteToApplication.getContext().getString(R.string.common_audio_info_duration),
                TimeFormatter.format(audio.getDuration()));
        view.setDuration(duration);

        String path = String.format(
                ZenteToApplication.getContext().getString(R.string.common_audio_info_path),
                audio.getPath());
        view.setPath(path);

        // The range slider spans the whole file and starts with 30% to 70% selected, e.g. 30000 to
        // 70000 ms for a 100000 ms file.
        view.setRange(0.0f, audio.getDuration());
        view.setProgress(audio.getDuration() * 0.3f, audio.getDuration() * 0.7f);
    }

    /**
     * Apply selection
     */
    public void applySelection(RemoveModel removeModel) {
        // A null model, or one without audio, leaves the current audio and its displayed info as
        // they are.
        if (removeModel == null) {
            return;
        }

        AudioItem newAudio = removeModel.getAudio();
        if (newAudio != null) {
            audio = newAudio;
            showAudioInfo();
        }
    }

    /**
     * Handle click on view
     */
    public void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.back_view:
                goBack();
                break;
            case R.id.play_view:
                showPlayDialog();
                break;
            case R.id.select_audio_view:
                openSelect();
                break;
            case R.id.my_creations_view:
                openCreations();
                break;
            case R.id.save_view:
                saveClick();
                break;
        }
    }

    /**
     * Save
     */
    private void saveClick() {
        // The click is logged before any check, so aborted saves are counted too.
        Analytics.logSaveClick();

        if (view.isFinishing()) {
            return;
        }

        // Selecting the whole file would remove everything, so nothing is saved.
        if (startMs <= 0 && endMs >= audio.getDuration()) {
            return;
        }

        // startMs and endMs are in ms, while the tasks take seconds. A negative result means
        // onRangeChanged has not run yet: -1 becomes -0.001 and the save stops.
        final float start = startMs / 1000f;
        if (start < 0) {
            return;
        }

        final float end = endMs / 1000f;
        if (end < 0) {
            return;
        }

        // Repeated taps while the name dialog is showing are ignored.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // Equal start and end would remove nothing, so a notice with no negative button is shown
        // instead.
        if (start == end) {
            // Start and end are the same, so notify the user
            new CommonDialog(view.getActivity())
                    .setTitle(R.string.common_notice)
                    .setMessage(R.string.trim_start_time_equal_end_time)
                    .setNegativeVisibility(View.GONE)
                    .show();
            return;
        }

        // Reserve dir and audio dir
        String removeDir = StoragePaths.getDirectory(10012);
        if (TextUtils.isEmpty(removeDir)) {
            Toast.makeText(ZenteToApplication.getContext(),
                    R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        File reserveDir = new File(removeDir, "Reserve");
        if (!reserveDir.exists()) {
            reserveDir.mkdirs();
        }

        // mkdirs can fail without throwing, so existence is checked again, and the save stops with
        // a toast if the folder is still missing.
        if (!reserveDir.exists()) {
            Toast.makeText(ZenteToApplication.getContext(),
                    R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        final String reserve = reserveDir.getAbsolutePath();

        File audioDir = new File(removeDir, "Audio");
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }

        if (!audioDir.exists()) {
            Toast.makeText(ZenteToApplication.getContext(),
                    R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        final String audioOutput = audioDir.getAbsolutePath();

        // The dialog gets the audio title and the output folder. Saving happens only inside
        // onConfirm, which receives the chosen name.
        nameDialog = new NameDialog(view.getActivity(), audio.getTitle(), audioOutput);
        nameDialog.setListener(new NameDialog.NameDialogListener() {
            @Override
            public void onConfirm(String name) {
                // Show processing dialog
                if (processingDialog != null && processingDialog.isShowing()) {
                    // Errors from dismissing the old dialog are logged so that the save still goes
                    // ahead.
                    try {
                        processingDialog.dismiss();
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                }

                // The new dialog cannot be cancelled, so it stays up until the task's listener
                // dismisses it on success or failure.
                processingDialog = new ProcessingDialog(view.getActivity());
                processingDialog.setCancelable(false);
                processingDialog.show();

                // The output keeps the source extension in lower case, e.g. name song and
                // extension MP3 give song.mp3 in the Audio folder.
                final String output = audioOutput + File.separator + name + "." + audio.getExtension().toLowerCase();

                // A range starting at 0 leaves only the tail. The trim gets end and the seconds
                // after it, e.g. endMs 40000 in a 100000 ms file gives TrimTask(40.0, 60.0).
                if (startMs <= 0 && endMs < audio.getDuration()) {
                    // Trim audio
                    TrimTask trimTask = new TrimTask(end, audio.getDuration() / 1000f - end,
                            audio.getPath(), output);
                    trimTask.setListener(new FfmpegCommand.Listener() {

                        @Override
                        public void onStart() {
                            Analytics.logSaveStart();
                        }

                        @Override
                        public void onProgress(String line) {
                            // The dialog is no longer updated once the activity is finishing.
                            if (view.isFinishing()) {
                                return;
                            }

                            if (processingDialog != null && processingDialog.isShowing()) {
                                // Each progress line from the task becomes the dialog message.
                                processingDialog.setMessage(line);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (processingDialog != null && processingDialog.isShowing()) {
                                try {
                                    processingDialog.dismiss();
                                } catch (Exception ex) {
                                    ErrorLogger.log(ex);
                                }
                            }

                            // On success the creations screen opens with the same 10012 value, and
                            // the output path is passed to MediaScanner.
                            CreationActivity.start(ZenteToApplication.getContext(), 10012);
                            MediaScanner.scanFile(output);
                            Toast.makeText(ZenteToApplication.getContext(),
                                    R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                            Analytics.logSaveSuccess();
                        }

                        @Override
                        public void onFailure() {
                            // On failure only the dialog, a toast and the failure event are
                            // handled; the output path is not scanned.
                            if (processingDialog != null && processingDialog.isShowing()) {
                                try {
                                    processingDialog.dismiss();
                                } catch (Exception ex) {
                                    ErrorLogger.log(ex);
                                }
                            }

                            Toast.makeText(ZenteToApplication.getContext(),
                                    R.string.common_save_failed, Toast.LENGTH_LONG).show();
                            Analytics.logSaveFailure();
                        }
                    });
                    trimTask.execute();
                } else if (startMs > 0 && endMs >= audio.getDuration()) {
                    // Trim audio
                    TrimTask trimTask = new TrimTask(0.0f, start, audio.getPath(), output);
                    // This branch handles a range that runs to the end of the file, so only the
                    // head is kept: TrimTask(0.0, start), e.g. startMs 70000 gives TrimTask(0.0,
                    // 70.0).
                    trimTask.setListener(new FfmpegCommand.Listener() {

                        @Override
                        public void onStart() {
                            Analytics.logSaveStart();
                        }

                        @Override
                        public void onProgress(String line) {
                            if (view.isFinishing()) {
                                return;
                            }

                            if (processingDialog != null && processingDialog.isShowing()) {
                                processingDialog.setMessage(line);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (processingDialog != null && processingDialog.isShowing()) {
                                try {
                                    processingDialog.dismiss();
                                } catch (Exception ex) {
                                    ErrorLogger.log(ex);
                                }
                            }

                            CreationActivity.start(ZenteToApplication.getContext(), 10012);
                            MediaScanner.scanFile(output);
                            Toast.makeText(ZenteToApplication.getContext(),
                                    R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                            Analytics.logSaveSuccess();
                        }

                        @Override
                        public void onFailure() {
                            if (processingDialog != null && processingDialog.isShowing()) {
                                try {
                                    processingDialog.dismiss();
                                } catch (Exception ex) {
                                    ErrorLogger.log(ex);
                                }
                            }

                            Toast.makeText(ZenteToApplication.getContext(),
                                    R.string.common_save_failed, Toast.LENGTH_LONG).show();
                            Analytics.logSaveFailure();
                        }
                    });
                    trimTask.execute();
                } else {
                    // Here the range lies inside the file. The two intermediate paths in Reserve
                    // get random UUID names, so repeated saves do not collide on file names.
                    final String reserve1 = reserve + File.separator + UUID.randomUUID() + "." + audio.getExtension().toLowerCase();
                    final String reserve2 = reserve + File.separator + UUID.randomUUID() + "." + audio.getExtension().toLowerCase();

                    // start and end go in as seconds, while the duration is passed in ms as
                    // getDuration returns it.
                    FfmpegRemoveTask removeTask = new FfmpegRemoveTask(start, end, audio.getDuration(),
                            audio.getPath(), reserve1, reserve2, output);
                    removeTask.setListener(new FfmpegCommand.Listener() {

                        @Override
                        public void onStart() {
                            Analytics.logSaveStart();
                        }

                        @Override
                        public void onProgress(String line) {
                            if (view.isFinishing()) {
                                return;
                            }

                            if (processingDialog != null && processingDialog.isShowing()) {
                                processingDialog.setMessage(line);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (processingDialog != null && processingDialog.isShowing()) {
                                try {
                                    processingDialog.dismiss();
                                } catch (Exception ex) {
                                    ErrorLogger.log(ex);
                                }
                            }

                            CreationActivity.start(ZenteToApplication.getContext(), 10012);
                            MediaScanner.scanFile(output);
                            Toast.makeText(ZenteToApplication.getContext(),
                                    R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                            Analytics.logSaveSuccess();
                        }

                        @Override
                        public void onFailure() {
                            if (processingDialog != null && processingDialog.isShowing()) {
                                try {
                                    processingDialog.dismiss();
                                } catch (Exception ex) {
                                    ErrorLogger.log(ex);
                                }
                            }

                            Toast.makeText(ZenteToApplication.getContext(),
                                    R.string.common_save_failed, Toast.LENGTH_LONG).show();
                            Analytics.logSaveFailure();
                        }
                    });
                    // Unlike the trim branches, this task is started through extractFirstPart
                    // rather than execute().
                    removeTask.extractFirstPart();
                }
            }
        });
        // Nothing is saved until the user confirms a name.
        nameDialog.show();
    }

    /**
     * Show play dialog
     */
    private void showPlayDialog() {
        if (view.isFinishing()) {
            return;
        }

        // A preview that is already showing is dismissed first, so only one plays at a time.
        if (playDialog != null && playDialog.isShowing()) {
            playDialog.dismiss();
        }

        // The range is passed as whole milliseconds, with any fraction truncated.
        playDialog = new RemovePlayDialog(view.getActivity(), audio, (int) startMs, (int) endMs);
        playDialog.show();
    }

    /**
     * Open creations
     */
    private void openCreations() {
        CreationActivity.start(ZenteToApplication.getContext(), 10012);
    }

    /**
     * Open select
     */
    private void openSelect() {
        // Opens the audio picker with the value 20012; the chosen audio comes back to this screen
        // through applySelection.
        SelectActivity.start(ZenteToApplication.getContext(), 20012);
    }

    /**
     * Back
     */
    private void goBack() {
        view.close();
    }

    /**
     * Range changed
     */
    public void onRangeChanged(float startMs, float endMs) {
        // Range changes that arrive before any audio is set are ignored, so startMs and endMs keep
        // -1.
        if (audio == null) {
            return;
        }

        this.startMs = startMs;
        this.endMs = endMs;

        // The labels use the truncated ms value, e.g. 12345.6 becomes 12345.
        int start = (int) startMs;
        String startDuration = TimeFormatter.format(start);
        view.setStartDuration(startDuration);

        int end = (int) endMs;
        String endDuration = TimeFormatter.format(end);
        view.setEndDuration(endDuration);
    }

    /**
     * Deletes every file in the Reserve folder, where the intermediate parts of a removal are
     * written. A missing storage directory, a missing folder or an empty listing ends the method
     * quietly.
     */
    public void deleteReserveFiles() {
        String removeDir = StoragePaths.getDirectory(10012);
        if (TextUtils.isEmpty(removeDir)) {
            return;
        }

        File reserveDir = new File(removeDir, "Reserve");
        if (!reserveDir.exists()) {
            return;
        }

        // listFiles returns null when the path is not a readable directory, so null is checked
        // along with an empty array.
        File[] files = reserveDir.listFiles();
        if (files == null || files.length <=0) {
            return;
        }

        for (File file : files) {
            if (!file.exists()) {
                continue;
            }

            try {
                // The boolean result of delete is ignored. Only thrown exceptions are logged, and
                // the loop goes on to the next file.
                file.delete();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }
}
