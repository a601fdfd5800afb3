/*
 * Plays a preview of an audio file as it would sound with the range from startTime to endTime (ms)
 * cut out. start() fills the view and prepares an AdvancedAudioPlayer. Its listener jumps over the
 * cut range and maps the player's real position onto a shortened timeline for the seek bar, while
 * onSeekChanged maps seek bar positions back the other way. Listener work that touches the view is
 * posted through handler. start() must run before the click, seek and release methods, since it is
 * what creates the player.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.remove.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.play.player.AdvancedAudioPlayer;
import com.zenteto.mp3cutter.ringtonemakerfree.remove.view.RemovePlayView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class RemovePlayPresenter {

    /**
     * Advanced audio player
     */
    private AdvancedAudioPlayer player;

    /**
     * Player listener
     */
    private AdvancedAudioPlayer.AdvancedPlayerListener playerListener = new AdvancedAudioPlayer.AdvancedPlayerListener() {
        @Override
        public void onPrepared() {
            // When the cut range begins at 0 there is nothing to play before it, so playback moves
            // straight to endTime before it starts.
            if (startTime <= 0) {
                player.seekTo(endTime);
            }
            // Starting playback and switching the button are posted, so they run on the handler's
            // thread rather than on whichever thread delivered the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    player.start();
                    view.showPauseButton();
                }
            });
        }

        @Override
        public void onProgress(final int progress) {
            // The first time playback enters the cut range it seeks to endTime and reports nothing
            // for this tick. skipped stops the seek from repeating until onSeekChanged clears it.
            if (progress > startTime && progress < endTime && !skipped) {
                skipped = true;
                player.seekTo(endTime);
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Converts the player position to the shortened timeline. With startTime 30000
                    // and endTime 70000, position 80000 shows as 30000 + 80000 - 70000 = 40000,
                    // and any position inside the cut range shows as 30000.
                    int newProgress = progress;
                    if (progress > endTime) {
                        newProgress = startTime + progress - endTime;
                    } else if (progress > startTime && progress <= endTime) {
                        newProgress = startTime;
                    }

                    // The shortened length is startTime plus whatever follows endTime. For a
                    // 100000 ms file with the range above that is 60000, and reaching it closes
                    // the preview.
                    if (newProgress >= startTime + (audio.getDuration() - endTime)) {
                        view.close();
                        return;
                    }

                    view.setProgress(newProgress);
                    String start = TimeFormatter.format(newProgress);
                    view.showStartTime(start);
                }
            });
        }

        @Override
        public void onError(int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ZenteToApplication.getContext(),
                            R.string.audio_play_play_error,
                            Toast.LENGTH_LONG).show();
                    view.close();
                }
            });
        }

        @Override
        public void onStarted() {
            // Nothing to do now
        }

        @Override
        public void onCompleted() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.close();
                }
            });
        }
    };

    /**
     * Audio files
     */
    private AudioItem audio;

    /**
     * View for this presenter
     */
    private RemovePlayView view;

    /**
     * Start and end of the removed range in ms, which playback skips
     */
    private int startTime;
    private int endTime;

    /**
     * Handler for main thread
     */
    private Handler handler;

    /**
     * The flag checking skipped or not
     */
    private boolean skipped;

    /**
     * Constructor
     */
    public RemovePlayPresenter(RemovePlayView view, AudioItem audio,
                               int startTime, int endTime) {
        this.view = view;
        this.audio = audio;
        this.startTime = startTime;
        this.endTime = endTime;
        // Handler() binds to the looper of the thread that builds the presenter, which is where
        // all posted listener work runs.
        this.handler = new Handler();
        this.skipped = false;
    }

    /**
     * Start
     */
    public void start() {
        // Without an audio item or a non-empty path there is nothing to play, so the preview
        // closes at once and no player is created.
        if (audio == null) {
            view.close();
            return;
        }
        String path = audio.getPath();
        if (TextUtils.isEmpty(path)) {
            view.close();
            return;
        }

        // Setup view
        view.showCover(audio.getPath());
        view.showTitle(audio.getTitle());
        // The preview length leaves out the cut range: startTime plus the part from endTime to the
        // end of the file. The seek bar maximum uses the same figure.
        String playDuration = TimeFormatter.format(startTime + (audio.getDuration() - endTime));
        String desc = String.format("%s   %s", playDuration, audio.getExtension());
        view.showDescription(desc);
        view.setMaxProgress(startTime + (audio.getDuration() - endTime));
        view.setProgress(0);
        view.showStartTime(TimeFormatter.format(0));
        view.showEndTime(playDuration);

        // Setup player
        player = new AdvancedAudioPlayer();
        player.setListener(playerListener);
        player.setPath(path);
        // Playback does not begin here; it begins in the listener's onPrepared.
        player.prepare();
    }

    /**
     * Handle click on view
     */
    public void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.root_layout:
                close();
                break;
            case R.id.play_pause_view:
                togglePlayPause();
                break;
        }
    }

    /**
     * Close
     */
    private void close() {
        view.close();
    }

    /**
     * Toggle play - pause
     */
    private void togglePlayPause() {
        // Clicks that arrive before the player is prepared are ignored.
        if (player.isPrepared()) {
            if (player.isPlaying()) {
                player.pause();
                view.showPlayButton();
            } else {
                player.resume();
                view.showPauseButton();
            }
        }
    }

    /**
     * Handle seek bar
     */
    public void onSeekChanged(int progress, boolean fromUser) {
        if (fromUser) {
            // Clearing skipped lets the next entry into the cut range trigger a skip again.
            skipped = false;

            // Inverse of the mapping in onProgress. Seek bar 40000 with the range 30000 to 70000
            // becomes player position 40000 - 30000 + 70000 = 80000, while positions up to
            // startTime map unchanged.
            if (progress > startTime) {
                player.seekTo(progress - startTime + endTime);
            } else {
                player.seekTo(progress);
            }

            view.showStartTime(TimeFormatter.format(progress));
        }
    }

    /**
     * Release all resource
     */
    public void release() {
        player.reset();
    }
}
