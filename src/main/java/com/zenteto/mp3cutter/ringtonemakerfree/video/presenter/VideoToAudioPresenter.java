/*
 * Holds the current video and the save workflow for the video-to-audio screen, and reaches the
 * screen only through VideoToAudioView. handleIntent loads the first video and onVideoSelected
 * swaps it; both re-render title, duration and path. onClick routes view ids to back, save, play,
 * My creations and select. Saving asks for a name in a NameDialog, then runs a ConvertCommand into
 * the 10005 directory behind a non-cancelable ProcessingDialog whose listener shows progress and
 * ends with a toast. The two dialog fields are shared across calls, so repeat taps and later runs
 * find the earlier dialog.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.video.presenter;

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
import com.zenteto.mp3cutter.ringtonemakerfree.convert.command.ConvertCommand;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;
import com.zenteto.mp3cutter.ringtonemakerfree.video.VideoToAudioView;
import com.zenteto.mp3cutter.ringtonemakerfree.video.event.VideoSelectEvent;

import java.io.File;

/**
 * Drives VideoToAudioView. The video comes from the launch intent and is replaced by each later
 * selection.
 */
public class VideoToAudioPresenter {

    private VideoToAudioView view;
    /**
     * Set by handleIntent and replaced by onVideoSelected; neither sets it to null. Save and play
     * read it without a null check, so handleIntent must have stored a video first.
     */
    private VideoItem video;

    /**
     * Kept across taps so saveAudio can see whether a name dialog is still up and onConfirm can
     * see whether a processing dialog is. Each new dialog replaces the reference.
     */
    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;

    public VideoToAudioPresenter(VideoToAudioView view) {
        this.view = view;

        // Page-shown is logged once per presenter, at construction.
        Analytics.init();
    }

    public void handleIntent(Intent intent) {
        // A missing intent or VIDEO extra closes the screen without showing any info.
        if (intent == null) {
            view.close();
            return;
        }

        // Cast straight to VideoItem; the key matches the one VideoToAudioActivity.start writes.
        video = (VideoItem) intent.getSerializableExtra("VIDEO");

        if (video == null) {
            view.close();
            return;
        }

        showVideoInfo();
    }

    private void showVideoInfo() {
        // Title, duration and path are all re-rendered whenever the video changes.
        String title = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_title), video.getTitle());
        view.showTitle(title);

        String duration = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_duration), TimeFormatter.format(video.getDuration()));
        view.showDuration(duration);

        String path = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_path), video.getPath());
        view.showPath(path);
    }

    public void onVideoSelected(VideoSelectEvent selectEvent) {
        // A null event or null video keeps the current video.
        if (selectEvent != null) {
            VideoItem video = selectEvent.getVideo();
            if (video != null) {
                this.video = video;

                showVideoInfo();
            }
        }
    }

    public void onClick(int viewId) {
        // Any id outside the five cases falls to default and does nothing.
        switch (viewId) {
            case R.id.back_view:
                goBack();
                break;

            case R.id.save_view:
                saveAudio();
                break;

            case R.id.play_view:
                playVideo();
                break;

            case R.id.my_creations_view:
                openMyCreations();
                break;

            case R.id.select_audio_view:
                openSelectVideo();
                break;

            default:
                break;
        }
    }

    private void goBack() {
        view.close();
    }

    private void saveAudio() {
        // Logged before any guard, so taps that end in an early return are counted too.
        Analytics.logSaveClick();

        // Nothing is started while the activity is finishing, since the dialogs need its window.
        if (view.isFinishing()) {
            return;
        }

        // Repeated taps while the name dialog is open do not stack a second one.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // The same 10005 is passed to CreationActivity.start after a successful save. An empty
        // result aborts with a failure toast.
        final String savePath = StoragePaths.getDirectory(10005);
        if (TextUtils.isEmpty(savePath)) {
            Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Playback is stopped only once the save can go ahead; every early return above leaves it
        // running.
        view.stopPlayback();

        // The dialog gets the video's title and the target directory, and its listener receives
        // the name the user confirms.
        nameDialog = new NameDialog(view.getActivity(), video.getTitle(), savePath);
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

                // Built on the view's activity, so it opens over the current screen's window.
                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancelable, so the user cannot back out while the command runs.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // The sound is always saved as mp3; ffmpeg picks the format from the extension
                // and drops the video stream. Example: savePath "/m/Video" and name "clip" give
                // "/m/Video/clip.mp3".
                final String outputPath = savePath + File.separator + name + ".mp3";
                // video is the presenter field, read when the user confirms, so a video picked
                // while the name dialog is open is the one converted.
                ConvertCommand command = new ConvertCommand(video.getPath(), outputPath);
                command.setListener(new FfmpegCommand.Listener() {
                    @Override
                    public void onStart() {
                        Analytics.logSaveStart();
                    }

                    @Override
                    public void onProgress(String message) {
                        // Progress updates are dropped once the activity is finishing.
                        if (view.isFinishing()) {
                            // Returning early also skips the dialog check, so nothing touches a
                            // window that is going away.
                            return;
                        }

                        if (processingDialog != null && processingDialog.isShowing()) {
                            // Each message replaces the previous text rather than adding to it.
                            processingDialog.setMessage(message);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Guarded by isShowing and wrapped in try, so a dialog that is already
                        // gone does not stop the success steps below.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }

                        // Opens My creations with the same number the save directory came from,
                        // then passes the new file to MediaScanner before the toast.
                        CreationActivity.start(ZenteToApplication.getInstance(), 10005);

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

                        // The same failure toast is shown when the save directory is empty.
                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed, Toast.LENGTH_LONG).show();

                        Analytics.logSaveFailure();
                    }
                });
                // The listener is attached before execute(), so no callback goes unhandled.
                command.execute();
            }
        });
        // Shown only after the listener is attached, so a confirm always reaches onConfirm.
        nameDialog.show();
    }

    private void playVideo() {
        // Plays whatever video is current, including one picked after launch. The extension is
        // shown in the player's description line.
        view.playVideo(video, video.getExtension());
    }

    private void openMyCreations() {
        // Opens My creations with the 10005 used for the save directory, without saving anything.
        CreationActivity.start(ZenteToApplication.getInstance(), 10005);
    }

    private void openSelectVideo() {
        // A VideoSelectEvent reaching VideoToAudioActivity replaces the video through
        // onVideoSelected.
        SelectActivity.start(ZenteToApplication.getInstance(), 20005);
    }
}
