/*
 * Holds the audio being compressed, fills the screen with its details and turns clicks into
 * actions. The audio comes first from the launching intent and can later be swapped by a
 * SelectAudioEvent; each swap resets the options. Saving runs in steps: a name dialog, then a
 * non-cancelable processing dialog while an FfmpegCompressTask re-encodes the file with the chosen
 * options, then on success the creations list opens, the new file is scanned and a toast is shown.
 * Both dialogs live in fields so repeated taps can detect or replace them.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.compress.presenter;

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
import com.zenteto.mp3cutter.ringtonemakerfree.compress.CompressView;
import com.zenteto.mp3cutter.ringtonemakerfree.compress.event.SelectAudioEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.compress.ffmpeg.FfmpegCompressTask;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.io.File;

public class CompressPresenter {

    private CompressView view;
    /**
     * Null until loadAudio finds one; save and play read it without a null check, so loadAudio
     * closes the screen whenever it cannot set it.
     */
    private AudioItem audio;

    /**
     * Kept so a second save tap while this dialog is open is ignored.
     */
    private NameDialog nameDialog;

    /**
     * Kept so a dialog from an earlier save can be dismissed before a new one, and so the task
     * callbacks can update or close it.
     */
    private ProcessingDialog processingDialog;

    public CompressPresenter(CompressView compressView) {
        this.view = compressView;

        Analytics.init();
    }

    public void loadAudio(Intent intent) {
        // A missing intent or a missing "AUDIO" extra both close the screen and leave audio null.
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
        // Each string resource takes one argument; the duration goes through TimeFormatter first.
        // Ending with resetOptions means every newly shown audio starts from the default options.
        String title = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_title),
                audio.getTitle());
        view.setTitle(title);

        String duration = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_duration),
                TimeFormatter.format(audio.getDuration()));
        view.setDuration(duration);

        String path = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_path),
                audio.getPath());
        view.setPath(path);

        view.resetOptions();
    }

    public void onAudioSelected(SelectAudioEvent event) {
        // A null event or an event without audio changes nothing, keeping the current audio and
        // options.
        if (event == null) {
            return;
        }

        AudioItem audioToSelect = event.getAudio();
        if (audioToSelect != null) {
            audio = audioToSelect;
            showAudioInfo();
        }
    }

    public void onViewClick(int viewId) {
        // Ids without a case are ignored.
        switch (viewId) {

            case R.id.back_view:
                onBackClick();
                break;

            case R.id.save_view:
                onSaveClick();
                break;

            case R.id.play_view:
                onPlayClick();
                break;

            case R.id.my_creations_view:
                onMyCreationsClick();
                break;

            case R.id.select_audio_view:
                onSelectAudioClick();
                break;
        }
    }

    private void onBackClick() {
        view.close();
    }

    private void onSaveClick() {
        // Logged before the guards, so ignored taps are counted too.
        Analytics.logSaveClick();

        if (view.isFinishing()) {
            return;
        }

        // Stops a second name dialog from stacking on an open one.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        final String savePath = StoragePaths.getDirectory(10007);
        // An empty directory aborts with a failure toast before playback is touched.
        if (TextUtils.isEmpty(savePath)) {
            Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        view.stopPlayback();

        nameDialog = new NameDialog(view.getActivity(), audio.getTitle(), savePath);
        nameDialog.setListener(new NameDialog.NameDialogListener() {

            @Override
            public void onConfirm(String name) {
                // A processing dialog left from an earlier save is closed first; a failing dismiss
                // is logged rather than thrown, so the new save still starts.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }

                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancelable, so only onSuccess or onFailure closes it.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // Each option starts at the same default the view falls back to, and an id with no
                // case keeps it.
                int channels = 1;
                switch (view.getChannelId()) {
                    case R.id.mono_radio_button:
                        channels = 1;
                        break;

                    case R.id.stereo_radio_button:
                        channels = 2;
                        break;
                }

                // Bits per second, passed as -ab: the 128 button gives 128000.
                int bitrate = 32000;
                switch (view.getBitrateId()) {
                    case R.id.bitrate_32_radio_button:
                        bitrate = 32000;
                        break;

                    case R.id.bitrate_96_radio_button:
                        bitrate = 96000;
                        break;

                    case R.id.bitrate_128_radio_button:
                        bitrate = 128000;
                        break;

                    case R.id.bitrate_192_radio_button:
                        bitrate = 192000;
                        break;

                    case R.id.bitrate_256_radio_button:
                        bitrate = 256000;
                        break;

                    case R.id.bitrate_320_radio_button:
                        bitrate = 320000;
                        break;
                }

                // Hertz, passed as -ar.
                int sampleRate = 8000;
                switch (view.getSampleRateId()) {
                    case R.id.sampling_rate_8000_radio_button:
                        sampleRate = 8000;
                        break;

                    case R.id.sample_rate_11025_radio_button:
                        sampleRate = 11025;
                        break;

                    case R.id.sample_rate_22050_radio_button:
                        sampleRate = 22050;
                        break;

                    case R.id.sample_rate_32000_radio_button:
                        sampleRate = 32000;
                        break;

                    case R.id.sample_rate_44100_radio_button:
                        sampleRate = 44100;
                        break;

                    case R.id.sample_rate_48000_radio_button:
                        sampleRate = 48000;
                        break;
                }


                // The source extension is kept but lowercased: with name song and extension MP3
                // the file is song.mp3 inside savePath.
                final String outputPath = savePath + File.separator + name + "." + audio.getExtension().toLowerCase();
                FfmpegCompressTask compressTask = new FfmpegCompressTask(channels, bitrate, sampleRate, audio.getPath(), outputPath);
                compressTask.setListener(new FfmpegCommand.Listener() {

                    @Override
                    public void onStart() {
                        Analytics.logSaveStart();
                    }

                    @Override
                    public void onProgress(String log) {
                        // Log updates stop once the screen is finishing.
                        if (view.isFinishing()) {
                            return;
                        }

                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setMessage(log);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The dialog is closed before navigation; a failing dismiss is only
                        // logged.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }

                        // The application context is used because the compress screen may already
                        // be gone. 10007 is the same value passed to getDirectory above.
                        CreationActivity.start(ZenteToApplication.getInstance(), 10007);
                        MediaScanner.scanFile(outputPath);
                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();

                        Analytics.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        // Failure only closes the dialog and shows a toast; no screen opens and no
                        // file is scanned.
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
                compressTask.execute();
            }
        });
        // Nothing is compressed until the user confirms a name in this dialog.
        nameDialog.show();
    }

    private void onPlayClick() {
        // Plays whichever audio is current, including one swapped in by onAudioSelected.
        view.showAudio(audio);
    }

    private void onMyCreationsClick() {
        // Same value as in the save success path.
        CreationActivity.start(ZenteToApplication.getInstance(), 10007);
    }

    private void onSelectAudioClick() {
        // Started from the application context; 20007 is passed through unchanged.
        SelectActivity.start(ZenteToApplication.getInstance(), 20007);
    }
}
