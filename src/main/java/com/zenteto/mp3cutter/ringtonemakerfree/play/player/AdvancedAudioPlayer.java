/*
 * Plays one audio file through a MediaPlayer and reports preparation, start, progress, errors and
 * completion to a single listener. Callers set the path and listener and call prepare, which
 * builds a fresh MediaPlayer and ProgressTimer and prepares asynchronously; they then call start
 * once onPrepared arrives. While playing, timer ticks become onProgress calls carrying the current
 * position. The prepared and paused flags gate start, resume, seeking and position reads, and
 * reset releases the player and stops the timer.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ProgressTimer;

import java.io.File;

public class AdvancedAudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, ProgressTimer.TimerListener {

    private String path;
    private AdvancedPlayerListener listener;

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean paused;

    private ProgressTimer progressTimer;

    public void prepare() {
        if (TextUtils.isEmpty(path)) {
            if(listener!=null){
                listener.onError(-10001);
            }
            return;
        }

        // Releases any earlier player and stops its timer, so repeated prepare calls do not leave
        // two MediaPlayer instances alive.
        reset();

        try {
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Returns at once; prepared stays false until onPrepared fires, so start before then
            // does nothing.
            mediaPlayer.prepareAsync();

            progressTimer=new ProgressTimer();
            progressTimer.setListener(this);
        } catch (Exception e) {
            // The log line joins the exception message, path, file existence and size with
            // slashes, so a missing file gives message/path/false/0.
            StringBuffer sb=new StringBuffer();
            sb.append(e.getMessage()).append("/").append(path);
            File file=new File(path);
            sb.append("/").append(file.exists()).append("/").append(file.length());
            ErrorLogger.log(new Exception(sb.toString()));
            if(listener!=null){
                listener.onError(-10002);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared=true;
        if(listener!=null){
            listener.onPrepared();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(listener!=null){
            listener.onError(what);
        }
        // Returning true marks the error handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onTick() {
        // Ticks before preparation are dropped, so listeners never see the -1 that
        // getCurrentPosition returns then.
        if (mediaPlayer != null&&prepared) {
            if(listener!=null){
                listener.onProgress(getCurrentPosition());
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(listener!=null){
            listener.onCompleted();
        }

    }

    public void start() {
        try {
            // The paused flag blocks start; after pause only resume restarts playback, and resume
            // does not call onStarted.
            if (mediaPlayer != null&&prepared&&!paused) {
                mediaPlayer.start();
                if(listener!=null){
                    listener.onStarted();
                }

                if(progressTimer!=null){
                    progressTimer.start();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            if(listener!=null){
                listener.onError(-10003);
            }
        }
    }

    public void pause(){
        // The flag is set even without a player, so a later start stays blocked until resume,
        // reset or prepare clears it.
        paused=true;
        if(mediaPlayer!=null){
            mediaPlayer.pause();
        }
        if(progressTimer!=null){
            progressTimer.stop();
        }
    }

    public void resume(){
        paused=false;
        if(mediaPlayer!=null&&prepared){
            mediaPlayer.start();
            if(progressTimer!=null){
                progressTimer.start();
            }
        }else{
            // With no prepared player, resume prepares again; playing then needs start after
            // onPrepared.
            prepare();
        }
    }

    public int getCurrentPosition(){
        // Milliseconds from MediaPlayer, or -1 while no prepared player exists.
        if(mediaPlayer!=null&&prepared){
            return mediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    public void seekTo(int position){
        if(mediaPlayer!=null&&prepared){
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Speed is not stored, so a MediaPlayer built by a later prepare plays at its default speed.
     */
    public void setSpeed(float speed){
        // playback params need Android 6.0
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return;
        }

        if(mediaPlayer!=null){
            try {
                // Reads the current playback params and changes only the speed; failures are
                // logged, not reported to the listener.
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            }catch (Exception e){
                ErrorLogger.log(e);
            }

        }
    }

    public void setVolume(float volume){
        if(mediaPlayer!=null){
            try {
                // Applies the same level to left and right channels; like speed, it is lost when
                // prepare builds a new player.
                mediaPlayer.setVolume(volume,volume);
            }catch (Exception e){
                ErrorLogger.log(e);
            }

        }
    }

    public boolean isPrepared(){
        return prepared;
    }

    public boolean isPlaying(){
        if(mediaPlayer!=null){
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void reset(){
        prepared=false;
        paused=false;

        if(progressTimer!=null){
            progressTimer.stop();
        }

        if(mediaPlayer!=null){
            // After release the field is nulled, so the null checks in other methods treat the
            // player as not set up until prepare runs again.
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setListener(AdvancedPlayerListener listener) {
        this.listener = listener;
    }

    public interface AdvancedPlayerListener{
        void onPrepared();
        void onProgress(int currentPosition);
        void onStarted();
        // what: MediaPlayer error, or -10001 no path, -10002 setup failed, -10003 start failed
        void onError(int what);
        void onCompleted();
    }
}
