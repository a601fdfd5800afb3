package com.zenteto.mp3cutter.ringtonemakerfree.select.presenter;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.base.task.BaseTask;
import com.zenteto.mp3cutter.ringtonemakerfree.play.player.BasicAudioPlayer;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectVideoView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;
import com.zenteto.mp3cutter.ringtonemakerfree.video.VideoToAudioActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.video.event.VideoSelectEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the video gallery page like SelectAudioPresenter does the audio one: loads the device's
 * videos from MediaStore in the background, previews one row's sound at a time, and hands a picked
 * video to the video-to-audio screen (10005) or posts it back to that screen (20005).
 */
public class SelectVideoPresenter {
    private SelectVideoView view;
    private int from;
    private BaseTask<Void, List<VideoItem>> loader;
    private BasicAudioPlayer player;
    private VideoItem playingItem;

    private BaseTask.Callback<List<VideoItem>> callback = new BaseTask.Callback<List<VideoItem>>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onSuccess(List<VideoItem> result) {
            if (view.isFinishing3()) {
                return;
            }
            if (result != null && result.size() > 0) {
                view.showList(result);
            } else {
                view.showEmpty();
            }
        }

        @Override
        public void onFailure() {
            if (view.isFinishing3()) {
                return;
            }
            view.showEmpty();
        }
    };

    /**
     * Each preview ends by putting the row back to status 1, whether it played to the end or failed.
     */
    private BasicAudioPlayer.BasicPlayerListener playerListener = new BasicAudioPlayer.BasicPlayerListener() {
        @Override
        public void onPrepared4() {
            player.start();
        }

        @Override
        public void onError4(int what) {
            stop(playingItem);
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted() {
            stop(playingItem);
        }
    };

    public SelectVideoPresenter(SelectVideoView view) {
        this.view = view;
    }

    public void init(Bundle arguments) {
        from = arguments.getInt("FROM");

        loader = new BaseTask<Void, List<VideoItem>>() {
            @Override
            protected List<VideoItem> doInBackground(Void... params) {
                return queryVideos();
            }
        };
        loader.setCallback(callback);
        loader.start(new Void[0]);
    }

    /**
     * Newest first; a row of the video table becomes one item in status 1.
     */
    private static List<VideoItem> queryVideos() {
        String[] projection = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = ZenteToApplication.getInstance().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        List<VideoItem> items = new ArrayList<>();
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.setTitle(cursor.getString(0));
                item.setPath(cursor.getString(1));
                item.setExtension(SelectAudioPresenter.getExtension(cursor.getString(1)));
                item.setDuration(cursor.getInt(2));
                item.setSize(cursor.getLong(3));
                item.setStatus(1);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Reached when no external viewer could show the video: its sound plays here instead. Only
     * one row plays at a time.
     */
    public void play(VideoItem item) {
        if (item == null) {
            return;
        }
        stop(playingItem);

        playingItem = item;
        item.setStatus(2);
        view.refreshList();

        player = new BasicAudioPlayer();
        player.setPath(item.getPath());
        player.setListener(playerListener);
        player.prepare();
    }

    public void stop(VideoItem item) {
        if (item == null) {
            return;
        }
        item.setStatus(1);
        if (item == playingItem) {
            releasePlayer();
            playingItem = null;
        }
        view.refreshList();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The preview stops before the video goes on. From the video tile the video-to-audio screen
     * opens; from that screen's select button the video is posted back and this screen closes.
     */
    public void select(VideoItem item) {
        if (item == null) {
            return;
        }
        stop(playingItem);

        if (from == 20005) {
            new VideoSelectEvent(item).post();
            view.finishActivity();
        } else {
            VideoToAudioActivity.start(view.getContext(), item);
        }
    }

    /**
     * Stops the preview and drops the pending load's callback, so a late result reaches no view.
     */
    public void release() {
        if (loader != null) {
            loader.setCallback(null);
        }
        stop(playingItem);
    }
}
