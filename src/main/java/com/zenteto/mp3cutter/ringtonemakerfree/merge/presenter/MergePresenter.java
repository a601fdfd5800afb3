/*
 * Drives a screen that joins several audio items into one .mp3 and lets the user preview them one
 * at a time. loadIntent fills selectedAudios from the "AUDIO_LIST" extra, and handleClick sends
 * view clicks to navigation or saving. saveMerge asks for a file name, then gives every item's
 * path, in list order, to AudioMerger, showing a processing dialog until the merger reports
 * success or failure. For previews, playAudio and stopAudio share playingAudio and a single
 * PlaybackController, using status 2 for the playing item and 1 for every other item, and
 * refreshing the view after each change.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge.presenter;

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
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.NameDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.ProcessingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.MergeView;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.event.AudioListState;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.task.AudioMerger;
import com.zenteto.mp3cutter.ringtonemakerfree.play.player.PlaybackController;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MergePresenter {

    private MergeView view;

    /**
     * Filled by loadIntent; saving reads its paths in order and uses the first item's title as the
     * default name.
     */
    private ArrayList<AudioItem> selectedAudios;

    /**
     * Set by playAudio and not cleared by stopAudio, so after a stop it still refers to the last
     * played item, and stopping it again only sets status 1 once more.
     */
    private AudioItem playingAudio;

    /**
     * At most one player exists at a time; playAudio replaces it, and stopPlayer releases it and
     * sets it back to null.
     */
    private PlaybackController player;

    /**
     * Kept so that a second save tap while this dialog is showing does nothing.
     */
    private NameDialog nameDialog;

    /**
     * Kept so the merge callbacks can dismiss it, and so a new confirm can close one that is still
     * showing.
     */
    private ProcessingDialog processingDialog;

    public MergePresenter(MergeView view) {

        this.view = view;

        Analytics.init();
    }

    /**
     * A null intent or a missing or empty list closes the view rather than showing an empty
     * screen.
     */
    public void loadIntent(Intent intent) {

        if (intent == null) {

            view.closeView();

            return;
        }

        // The cast checks only that the extra is an ArrayList; the element type is not checked
        // here.
        selectedAudios = (ArrayList<AudioItem>) intent
                .getSerializableExtra("AUDIO_LIST");

        if (selectedAudios == null || selectedAudios.size() <= 0) {

            view.closeView();

            return;
        }

        for (AudioItem audioItem : selectedAudios) {

            // Every item starts in state 1, and stopAudio returns items to it.
            audioItem.setStatus(1);
        }

        view.showItems(selectedAudios);
    }

    /**
     * Null or empty state is ignored. The items are appended to the view's list, which is
     * selectedAudios itself.
     */
    public void addAudios(AudioListState state) {

        if (state == null) {

            return;
        }

        ArrayList<AudioItem> audios = state.getAudioList();

        if (audios == null || audios.size() <= 0) {

            return;
        }

        view.addItems(audios);
    }

    /**
     * Ids that are not listed in the switch are ignored.
     */
    public void handleClick(int resId) {

        switch (resId) {

            case R.id.back_view:

                finishActivity();

                break;

            case R.id.select_audio_view:

                openSelect();

                break;

            case R.id.my_creations_view:

                openCreations();

                break;

            case R.id.save_view:

                saveMerge();

                break;
        }
    }

    private void finishActivity() {

        view.closeView();
    }

    /**
     * Runs these checks in order: a finishing view, fewer than two items, a name dialog already
     * showing, and no save directory. Any of them stops the save before playback is stopped or a
     * dialog opens.
     */
    private void saveMerge() {

        Analytics.logSaveClick();

        if (view.isFinishing()) {

            return;
        }

        // One item is not enough to merge; a size of 1 shows the toast and saves nothing.
        if (selectedAudios == null || selectedAudios.size() <= 1) {

            Toast.makeText(ZenteToApplication.getInstance(),
                    R.string.select_merge_requires_two_audio, Toast.LENGTH_LONG).show();

            return;
        }

        if (nameDialog != null && nameDialog.isShowing()) {

            return;
        }

        // The same value 10003 is passed to CreationActivity.start after a save and in
        // openCreations.
        final String saveDir = StoragePaths.getDirectory(10003);

        // A null or empty directory means there is nowhere to write, so the failure toast is shown
        // and no dialog opens.
        if (TextUtils.isEmpty(saveDir)) {

            Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed,
                    Toast.LENGTH_LONG).show();

            return;
        }

        // Preview playback stops before naming, so nothing plays while merging. With no playing
        // item, this returns early.
        stopAudio(playingAudio);

        // The dialog is given saveDir and offers the first item's title as the starting name.
        nameDialog = new NameDialog(view.getActivity(), selectedAudios.get(0).getTitle(), saveDir);

        nameDialog.setListener(new NameDialog.NameDialogListener() {

            @Override
            public void onConfirm(String name) {

                // Dismissal errors are logged and not rethrown, so a new dialog can still open.
                if (processingDialog != null && processingDialog.isShowing()) {

                    try {

                        processingDialog.dismiss();

                    } catch (Exception e) {

                        ErrorLogger.log(e);
                    }
                }

                processingDialog = new ProcessingDialog(view.getActivity());

                // The dialog can't be cancelled, so it stays up until onSuccess or onFailure
                // dismisses it.
                processingDialog.setCancelable(false);

                processingDialog.show();

                List<String> paths = new ArrayList<>();

                // The merge order is the current order of selectedAudios.
                for (AudioItem item : selectedAudios) {

                    paths.add(item.getPath());
                }

                // The name is used as given and ".mp3" is always appended; for saveDir "dir" and
                // name "mix", the result is "dir/mix.mp3" on a system that uses "/".
                final String path = saveDir + File.separator + name + ".mp3";

                AudioMerger merger = new AudioMerger(paths, path);

                merger.setListener(new FfmpegCommand.Listener() {
                    @Override
                    public void onStart() {

                        Analytics.logSaveStart();
                    }

                    @Override
                    public void onProgress(String log) {

                        // Progress is dropped once the view is finishing; otherwise the raw log
                        // text becomes the dialog's message.
                        if (view.isFinishing()) {

                            return;
                        }

                        if (processingDialog != null && processingDialog.isShowing()) {

                            processingDialog.setMessage(log);
                        }
                    }

                    @Override
                    public void onSuccess() {

                        // On success the dialog closes, the creations screen opens, and the new
                        // file is passed to MediaScanner so it can be indexed; the toast and the
                        // analytics event follow.
                        if (processingDialog != null && processingDialog.isShowing()) {

                            try {

                                processingDialog.dismiss();

                            } catch (Exception e) {

                                ErrorLogger.log(e);
                            }
                        }

                        CreationActivity.start(ZenteToApplication.getInstance(), 10003);

                        MediaScanner.scanFile(path);

                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_successfully,
                                Toast.LENGTH_LONG).show();

                        Analytics.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {

                        // On failure the dialog closes and a toast is shown; no file path is
                        // scanned and no screen is opened.
                        if (processingDialog != null && processingDialog.isShowing()) {

                            try {

                                processingDialog.dismiss();

                            } catch (Exception e) {

                                ErrorLogger.log(e);
                            }
                        }

                        Toast.makeText(ZenteToApplication.getInstance(), R.string.common_save_failed,
                                Toast.LENGTH_LONG).show();

                        Analytics.logSaveFailure();
                    }
                });

                // The merge starts only here, after the listener is set, so none of its callbacks
                // can be missed.
                merger.execute();
            }
        });

        nameDialog.show();
    }

    private void openCreations() {

        CreationActivity.start(ZenteToApplication.getInstance(), 10003);
    }

    private void openSelect() {

        SelectActivity.start(ZenteToApplication.getInstance(), 20003);
    }

    /**
     * A null item is ignored. Otherwise the previous item is stopped first, then the new item is
     * marked and a new player is made; sound begins only when onPrepared fires after prepare().
     */
    public void playAudio(AudioItem audioItem) {

        if (audioItem == null) {

            return;
        }

        if (playingAudio != null) {

            stopAudio(playingAudio);
        }

        playingAudio = audioItem;

        // State 2 marks the item that is being played back
        audioItem.setStatus(2);

        view.refreshItems();

        // This also releases a player that is left over when playingAudio was null, so two players
        // never exist at once.
        stopPlayer();

        player = new PlaybackController();

        player.setPath(audioItem.getPath());

        player.setListener(new PlaybackController.PlayerListener() {
            @Override
            public void onError(int code) {

                // An error or a completed playback returns the item to status 1 and releases the
                // player, unless the view is finishing.
                if (view.isFinishing()) {

                    return;
                }

                stopAudio(playingAudio);
            }

            @Override
            public void onPrepared() {

                // start() is called only from here, because playing before preparation has
                // finished would fail.
                player.start();
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCompleted() {

                if (view.isFinishing()) {

                    return;
                }

                stopAudio(playingAudio);
            }
        });

        player.prepare();
    }

    /**
     * Because player is set to null after release, a second call does nothing.
     */
    private void stopPlayer() {

        if (player != null) {

            player.release();

            player = null;
        }
    }

    /**
     * Sets status 1 on whichever item is passed, even one that is not playing, and always releases
     * the current player.
     */
    public void stopAudio(AudioItem audioItem) {

        if (audioItem == null) {

            return;
        }

        audioItem.setStatus(1);

        view.refreshItems();

        stopPlayer();
    }

    /**
     * If nothing has been played yet, playingAudio is null and nothing happens.
     */
    public void stopPlayingAudio() {

        stopAudio(playingAudio);
    }
}
