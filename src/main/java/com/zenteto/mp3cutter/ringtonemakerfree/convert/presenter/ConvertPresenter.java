/*
 * Holds the convert screen's logic: it keeps the current AudioItem, fills the view's labels,
 * chooses which format buttons to show, and turns a save click into an FFmpeg conversion. The
 * audio comes first from the intent in handleIntent and can later be replaced by onAudioSelected,
 * so handleIntent must succeed before clicks that use the audio are handled. Saving runs as a
 * chain. A NameDialog collects the file name, and its confirm callback shows a ProcessingDialog
 * and starts a ConvertCommand. The command's listener then updates, dismisses and reports on that
 * dialog. Both dialogs are kept in fields so later clicks and callbacks can check them.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.convert.presenter;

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
import com.zenteto.mp3cutter.ringtonemakerfree.convert.ConvertView;
import com.zenteto.mp3cutter.ringtonemakerfree.convert.command.ConvertCommand;
import com.zenteto.mp3cutter.ringtonemakerfree.convert.event.SelectAudioEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.io.File;

public class ConvertPresenter {
    private ConvertView view;

    public ConvertPresenter(ConvertView view) {
        this.view = view;
        // Analytics is initialised per presenter, before any of the log calls below.
        Analytics.init();
    }

    private AudioItem audio;

    public void handleIntent(Intent intent) {
        if (intent == null) {
            view.close();
            return;
        }

        // Reads back the AudioItem that ConvertActivity.start stored under AUDIO. Without it there
        // is nothing to convert, so the screen closes.
        audio = (AudioItem) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            view.close();
            return;
        }

        updateAudioInfo();
    }

    private void updateAudioInfo() {
        // Each label is a string resource template whose one placeholder is filled from the audio.
        String title = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_title), audio.getTitle());
        view.setTitleText(title);
        String duration = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_duration),
                TimeFormatter.format(audio.getDuration()));
        view.setDuration(duration);
        String path = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_path), audio.getPath());
        view.setPath(path);
        // Resets all four options to visible with MP3 checked before the source format is hidden
        // below.
        view.showFormatOptions();

        // The source format is not offered as a conversion target
        String extension = "." + audio.getExtension();
        // The dot is prepended and the text lowercased so endsWith matches any case. For example,
        // an extension MP3 becomes .mp3, which hides MP3 and leaves AAC checked. An unrecognised
        // extension hides nothing.
        extension = extension.toLowerCase();
        if (extension.endsWith("mp3")) {
            view.hideMp3Option();
        } else if (extension.endsWith("aac")) {
            view.hideAacOption();
        } else if (extension.endsWith("m4a")) {
            view.hideM4aOption();
        } else if (extension.endsWith("wav")) {
            view.hideWavOption();
        }
    }

    public void onAudioSelected(SelectAudioEvent event) {
        // Null events, or events without audio, are ignored, keeping the current audio and labels.
        if (event != null) {
            AudioItem audio = event.getAudio();
            if (audio != null) {
                this.audio = audio;
                // The full update makes every format button visible first, so the button hidden
                // for the previous source reappears.
                updateAudioInfo();
            }
        }
    }

    public void onViewClick(int id) {
        switch (id) {
            case R.id.back_view:
                goBack();
                break;
            case R.id.save_view:
                saveAudio();
                break;
            case R.id.play_view:
                previewAudio();
                break;
            case R.id.my_creations_view:
                openCreations();
                break;
            case R.id.select_audio_view:
                openSelectAudio();
                break;
        }
    }

    private void goBack() {
        view.close();
    }

    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;

    private void saveAudio() {
        // The click is logged before the guards, so it is counted even when saving is refused.
        Analytics.logSaveClick();

        if (view.isFinishing()) {
            return;
        }

        // If a name dialog is already on screen, a second one is not opened.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // 10004 is the same value later passed to CreationActivity.start after a successful save.
        // An empty directory stops the save with a failure toast.
        String saveDir = StoragePaths.getDirectory(10004);
        if (TextUtils.isEmpty(saveDir)) {
            Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Playback stops before the name prompt appears.
        view.stopPlayback();
        nameDialog = new NameDialog(view.getActivity(), audio.getTitle(), saveDir);
        nameDialog.setListener(new NameDialog.NameDialogListener() {
            @Override
            public void onConfirm(String outputName) {
                // A processing dialog left from an earlier save is dismissed first. Dismiss
                // failures are logged and do not stop the new save.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                }

                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancelable, so it stays up until onSuccess or onFailure dismisses it.
                processingDialog.setCancelable(false);
                processingDialog.show();

                String format;
                // An unchecked group (-1) or any other id falls through to mp3.
                int selectedId = view.getSelectedFormatId();
                switch (selectedId) {
                    case R.id.mp3_radio_button:
                        format = "mp3";
                        break;
                    case R.id.aac_radio_button:
                        format = "aac";
                        break;
                    case R.id.m4a_radio_button:
                        format = "m4a";
                        break;
                    case R.id.wav_radio_button:
                        format = "wav";
                        break;
                    default:
                        format = "mp3";
                }
                // The extension sets the format FFmpeg writes. For example, saveDir
                // /storage/Music, name song and AAC checked give /storage/Music/song.aac.
                final String outputPath = saveDir + File.separator + outputName
                        + "." + format;
                ConvertCommand command = new ConvertCommand(audio.getPath(), outputPath);
                command.setListener(new FfmpegCommand.Listener() {
                    @Override
                    public void onStart() {
                        Analytics.logSaveStart();
                    }

                    @Override
                    public void onProgress(String line) {
                        // Progress lines are dropped once the activity is finishing, and otherwise
                        // shown as the dialog message.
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

                        // Opens the creations list with the same 10004 value used for the save
                        // directory.
                        CreationActivity.start(ZenteToApplication.getInstance(), 10004);

                        // Scanning adds the new file to the media store so it can be listed as
                        // media.
                        MediaScanner.scanFile(outputPath);

                        Toast.makeText(ZenteToApplication.getInstance(),
                                R.string.common_save_successfully,
                                Toast.LENGTH_LONG).show();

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

                        // Same failure toast as when no save directory is found.
                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();

                        Analytics.logSaveFailure();
                    }
                });
                command.execute();
            }
        });
        nameDialog.show();
    }

    /**
     * Maps the checked button to a format name the same way saveAudio does. It passes the name
     * uppercased, for example AAC, to the view together with the current audio. Nothing is
     * converted here.
     */
    private void previewAudio() {
        String format;
        int selectedId = view.getSelectedFormatId();
        switch (selectedId) {
            case R.id.mp3_radio_button:
                format = "mp3";
                break;
            case R.id.aac_radio_button:
                format = "aac";
                break;
            case R.id.m4a_radio_button:
                format = "m4a";
                break;
            case R.id.wav_radio_button:
                format = "wav";
                break;
            default:
                format = "mp3";
        }
        view.showAudioInfo(audio, format.toUpperCase());
    }

    private void openCreations() {
        // Same 10004 value that saveAudio uses for its directory and its creations screen.
        CreationActivity.start(ZenteToApplication.getInstance(), 10004);
    }

    private void openSelectAudio() {
        SelectActivity.start(ZenteToApplication.getInstance(), 20004);
    }
}
