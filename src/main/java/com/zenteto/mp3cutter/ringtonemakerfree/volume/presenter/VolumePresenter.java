/*
 * Holds the state and decisions of the volume screen: the current audio item and the dialogs of a
 * save. loadIntent or onAudioSelected sets the item and refreshes the view. Seek bar positions
 * come back through onProgressChanged and become a signed dB label. Saving reads the gain from the
 * view, asks for a file name, then runs a VolumeCommand whose listener drives the processing
 * dialog and the success or failure feedback.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.volume.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.analytics.Analytics;
import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;
import com.zenteto.mp3cutter.ringtonemakerfree.common.MediaScanner;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.NameDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.ProcessingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.volume.VolumeView;
import com.zenteto.mp3cutter.ringtonemakerfree.volume.command.VolumeCommand;
import com.zenteto.mp3cutter.ringtonemakerfree.volume.event.VolumeSelectEvent;

import java.io.File;

public class VolumePresenter {
    private VolumeView view;
    private AudioItem audio;
    /**
     * Kept in a field so that a later confirm or a command callback can find and dismiss the
     * dialog still on screen.
     */
    private ProcessingDialog processingDialog;
    /**
     * Lets save detect a name dialog that is already showing.
     */
    private NameDialog nameDialog;

    public VolumePresenter(VolumeView view) {
        this.view = view;
        Analytics.init();
    }

    /**
     * Closes the screen when there is no intent or no audio item, so the rest of the presenter
     * works with a non-null audio.
     */
    public void loadIntent(Intent intent) {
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
        // Each info line formats a string resource with one value; the duration goes through
        // TimeFormatter first.
        String title = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_title), audio.getTitle());
        view.setTitle(title);
        String text = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_duration), TimeFormatter.format(audio.getDuration()));
        view.setDuration(text);
        String path = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_path), audio.getPath());
        view.setPath(path);
        // Seek bar covers -20..+20 dB; the initial position is +2 dB.
        view.setMaxProgress(40);
        // When the position actually changes, the activity's seek bar listener fires and
        // onProgressChanged writes the +2 dB label.
        view.setSeekBarProgress(22);
    }

    /**
     * Replaces the item and resets the seek bar to the default gain. A null event or item leaves
     * the current audio in place.
     */
    public void onAudioSelected(VolumeSelectEvent event) {
        if (event != null) {
            AudioItem audio = event.getAudio();
            if (audio != null) {
                this.audio = audio;
                showAudioInfo();
            }
        }
    }

    public void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.back_view:
                onBackClick();
                break;
            case R.id.save_view:
                save();
                break;
            case R.id.my_creations_view:
                openCreations();
                break;
            case R.id.play_view:
                play();
                break;
            case R.id.select_audio_view:
                selectAudio();
                break;
            // Ids not listed here are ignored.
            default:
                break;
        }
    }

    private void onBackClick() {
        view.close();
    }

    private void save() {
        // The click is logged even when one of the checks below stops the save.
        Analytics.logSaveClick();
        if (view.isFinishing()) {
            return;
        }
        int volume = view.getVolumeDb();
        // A 0 dB gain would only copy the file unchanged, so the click returns without a message.
        if (volume == 0) {
            return;
        }
        // A second tap while the name dialog is open is ignored.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        // The same number 10014 is passed to CreationActivity.start after a success.
        String savePath = StoragePaths.getDirectory(10014);
        // A null or empty directory aborts with a save-failed toast.
        if (TextUtils.isEmpty(savePath)) {
            Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        view.stopPlayback();
        // volume and savePath are captured at this point, so moving the seek bar while the dialog
        // is open does not change the gain that gets saved.
        nameDialog = new NameDialog(view.getActivity(), audio.getTitle(), savePath);
        nameDialog.setListener(new NameDialog.NameDialogListener() {
            @Override
            public void onConfirm(String name) {
                // A processing dialog left from an earlier save is dismissed first. Errors from
                // dismiss are logged rather than thrown.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
                processingDialog = new ProcessingDialog(view.getActivity());
                // The user cannot cancel this dialog while ffmpeg runs; only onSuccess or
                // onFailure dismisses it.
                processingDialog.setCancelable(false);
                processingDialog.show();
                // Example: name tone with extension MP3 gives savePath, a separator, then
                // tone.mp3. The source format is kept, only lowercased.
                final String outputPath = savePath + File.separator +
                        name + "." + audio.getExtension().toLowerCase();
                VolumeCommand command = new VolumeCommand(volume, audio.getPath(), outputPath);
                command.setListener(new FfmpegCommand.Listener() {
                    @Override
                    public void onStart() {
                        Analytics.logSaveStart();
                    }

                    @Override
                    public void onProgress(String progress) {
                        // Progress is dropped once the activity is finishing, so no dialog is
                        // touched as the screen goes away.
                        if (view.isFinishing()) {
                            return;
                        }
                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setMessage(progress);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }
                        // On success the creations screen opens and the output path is handed to
                        // MediaScanner.scanFile. A toast then confirms the save.
                        CreationActivity.start(ZenteToApplication.getInstance(), 10014);
                        MediaScanner.scanFile(outputPath);
                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        Analytics.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }
                        // The same save-failed toast as a missing directory is shown, then the
                        // failure is logged to analytics.
                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        Analytics.logSaveFailure();
                    }
                });
                command.execute();
            }
        });
        nameDialog.show();
    }

    private void play() {
        // Plays whichever item is current, including one swapped in by onAudioSelected.
        view.showAudio(audio);
    }

    private void openCreations() {
        CreationActivity.start(ZenteToApplication.getInstance(), 10014);
    }

    private void selectAudio() {
        SelectActivity.start(ZenteToApplication.getInstance(), 20014);
    }

    /**
     * Maps a seek bar position to the label. Progress 22 gives vol 2, shown as + and 2. Progress
     * 15 gives vol -5, shown as - and 5 because only the magnitude passes through Math.abs.
     * Progress 20 gives +0.
     */
    public void onProgressChanged(int progress) {
        int vol = progress - 20;
        String symbol = vol >= 0 ? "+" : "-";
        String text = String.format(ZenteToApplication.getInstance().getString(R.string.volume_db), symbol, String.valueOf(Math.abs(vol)));
        view.setVolumeText(text);
    }

}
