/*
 * Shared base of the media gallery pages. init starts a one-shot background query whose callback
 * picks the loading, list or empty state. play and stop keep at most one BasicAudioPlayer and one
 * playingItem, changing row status and calling refreshList so the page redraws. Subclasses supply
 * the item type, the view hooks and isFinishing. release ends both jobs: the load's callback is
 * dropped and any preview is stopped.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.base.task.BaseTask;
import com.zenteto.mp3cutter.ringtonemakerfree.play.player.BasicAudioPlayer;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the audio and the video gallery pages share: loads one MediaStore collection in the
 * background and previews at most one row at a time. Each page maps the hooks onto its own view.
 */
public abstract class GalleryPresenter<T extends AudioItem> {
    /**
     * The MediaStore table to query, fixed by the subclass through the constructor.
     */
    private Uri collection;
    protected int from;
    /**
     * Replaced on each init, and release clears only the latest task's callback.
     */
    private BaseTask<Void, List<T>> loader;
    private BasicAudioPlayer player;
    /**
     * The row whose status is 2, or null when nothing plays; protected so subclasses can read it.
     */
    protected T playingItem;

    private BaseTask.Callback<List<T>> callback = new BaseTask.Callback<List<T>>() {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onSuccess(List<T> result) {
            // A page that is finishing gets no view calls at all.
            if (isFinishing()) {
                return;
            }
            // An empty list is shown as empty, the same as null or a failure.
            if (result != null && result.size() > 0) {
                showList(result);
            } else {
                showEmpty();
            }
        }

        @Override
        public void onFailure() {
            if (isFinishing()) {
                return;
            }
            showEmpty();
        }
    };

    /**
     * Each preview ends by putting the row back to status 1, whether it played to the end or failed.
     */
    private BasicAudioPlayer.BasicPlayerListener playerListener = new BasicAudioPlayer.BasicPlayerListener() {
        @Override
        public void onPrepared() {
            // Playback starts only once the player reports it is prepared.
            player.start();
        }

        @Override
        public void onError(int what) {
            // An error ends the preview just as completion does, so the row never stays marked as
            // playing.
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

    protected GalleryPresenter(Uri collection) {
        this.collection = collection;
    }

    protected abstract T newItem();

    protected abstract void showLoading();

    protected abstract void showList(List<T> items);

    protected abstract void showEmpty();

    protected abstract boolean isFinishing();

    protected abstract void refreshList();

    public void init(Bundle arguments) {
        from = arguments.getInt("FROM");

        // The query runs inside the task, so the content resolver is not queried on the thread
        // that calls init.
        loader = new BaseTask<Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                return query();
            }
        };
        loader.setCallback(callback);
        loader.start(new Void[0]);
    }

    /**
     * Newest first; a row of the collection's table becomes one item in status 1. The audio and
     * the video tables name these columns alike.
     */
    private List<T> query() {
        // Columns are read by position 0 to 3 below, so this order must match those getters.
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        Cursor cursor = ZenteToApplication.getInstance().getContentResolver().query(
                collection, projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        List<T> items = new ArrayList<>();
        // A null cursor yields an empty list, which the callback then shows as empty.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                T item = newItem();
                item.setTitle(cursor.getString(0));
                item.setPath(cursor.getString(1));
                // The extension is taken from the file path in column 1, not from the title.
                item.setExtension(SelectAudioPresenter.getExtension(cursor.getString(1)));
                item.setDuration(cursor.getInt(2));
                item.setSize(cursor.getLong(3));
                item.setStatus(1);
                items.add(item);
            }
        } finally {
            // Closed in finally, so a failing row read still frees the cursor.
            cursor.close();
        }
        return items;
    }

    /**
     * Only one row plays: the one playing before goes back to status 1 and its player is released
     * before the new one starts.
     */
    public void play(T item) {
        if (item == null) {
            return;
        }
        // If A is playing and play(B) is called, stop(A) sets A back to 1 and frees its player;
        // then B goes to 2 with a new player.
        stop(playingItem);

        playingItem = item;
        item.setStatus(2);
        // Refreshed before prepare, so the row shows as playing while the file loads.
        refreshList();

        player = new BasicAudioPlayer();
        player.setPath(item.getPath());
        player.setListener(playerListener);
        player.prepare();
    }

    public void stop(T item) {
        if (item == null) {
            return;
        }
        // Any item is reset to 1, but the player is released only for the playing one; stopping
        // another row leaves the preview running.
        item.setStatus(1);
        if (item == playingItem) {
            releasePlayer();
            playingItem = null;
        }
        refreshList();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Stops the preview and drops the pending load's callback, so a late result reaches no view.
     */
    public void release() {
        if (loader != null) {
            // Cleared before the stop, so no loading, list or empty call follows this release.
            loader.setCallback(null);
        }
        // Has no effect when nothing plays, since stop ignores null.
        stop(playingItem);
    }
}
