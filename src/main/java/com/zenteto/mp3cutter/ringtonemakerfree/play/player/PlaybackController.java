/*
 * Wraps a single MediaPlayer for one path and relays its prepared, started, error and completion
 * events to one listener. Each prepare releases the old player before building and asynchronously
 * preparing a new one, and the prepared flag set in onPrepared is what lets start act.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;

import java.io.File;

/**
 * Drives one MediaPlayer for one path: set path and listener, call prepare, then call start after
 * onPrepared.
 */
public class PlaybackController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private String path;
    private PlayerListener listener;

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean paused;

    public void prepare(){
        if (TextUtils.isEmpty(path)) {
            if(listener!=null){
                listener.onError(-10001);
            }
            return;
        }
        // Dropping any earlier player here keeps one MediaPlayer per controller, even when prepare
        // is called twice.
        release();

        try {
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Records message, path, whether the file exists and its length, slash-separated; for
            // a missing file this reads message/path/false/0.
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

        // Returning true consumes the error, so MediaPlayer will not also call onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(listener!=null){
            listener.onCompleted();
        }

    }

    public void start() {
        try {
            // Calls made before onPrepared are ignored quietly; exceptions from MediaPlayer.start
            // are logged and then passed to the listener.
            if (mediaPlayer != null && prepared && !paused) {
                mediaPlayer.start();
                if(listener!=null){
                    listener.onStarted();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            if(listener!=null){
                listener.onError(-10003);
            }
        }
    }

    public void release(){
        prepared=false;
        paused=false;

        if(mediaPlayer!=null){
            // With the field null, start does nothing until the next prepare.
            mediaPlayer.release();
            mediaPlayer=null;
        }

    }

    public void setPath(String path) {
        // Stored only; playback uses it at the next prepare call.
        this.path = path;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public interface PlayerListener{
        void onPrepared();
        // what: MediaPlayer error, or -10001 no path, -10002 setup failed, -10003 start failed
        void onError(int what);
        void onStarted();
        void onCompleted();
    }
}
