package com.zenteto.mp3cutter.ringtonemakerfree.select.presenter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.base.task.BaseTask;
import com.zenteto.mp3cutter.ringtonemakerfree.compress.CompressActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.convert.ConvertActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.play.player.BasicAudioPlayer;
import com.zenteto.mp3cutter.ringtonemakerfree.remove.RemoveActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.remove.model.RemoveModel;
import com.zenteto.mp3cutter.ringtonemakerfree.reverse.ReverseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.reverse.event.ReverseSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectAudioView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.event.SelectionEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.select.selection.SelectionManager;
import com.zenteto.mp3cutter.ringtonemakerfree.speed.SpeedActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.speed.event.SpeedEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.split.SplitActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.split.event.SplitSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.trim.TrimActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.trim.event.TrimSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.volume.VolumeActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.volume.event.VolumeSelectEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the audio gallery page: loads the device's audio from MediaStore in the background,
 * previews at most one row at a time, and sends a picked row where the FROM code says.
 */
public class SelectAudioPresenter {
    private SelectAudioView view;
    private int from;
    private BaseTask<Void, List<AudioItem>> loader;
    private BasicAudioPlayer player;
    private AudioItem playingItem;

    private BaseTask.Callback<List<AudioItem>> callback = new BaseTask.Callback<List<AudioItem>>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onSuccess(List<AudioItem> result) {
            if (view.isFinishing2()) {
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
            if (view.isFinishing2()) {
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

    public SelectAudioPresenter(SelectAudioView view) {
        this.view = view;
    }

    public void init(Bundle arguments) {
        from = arguments.getInt("FROM");

        loader = new BaseTask<Void, List<AudioItem>>() {
            @Override
            protected List<AudioItem> doInBackground(Void... params) {
                return queryAudios();
            }
        };
        loader.setCallback(callback);
        loader.start(new Void[0]);
    }

    /**
     * Newest first; a row of the audio table becomes one item in status 1.
     */
    private static List<AudioItem> queryAudios() {
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        Cursor cursor = ZenteToApplication.getInstance().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Audio.Media.DATE_ADDED + " DESC");
        List<AudioItem> items = new ArrayList<>();
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                AudioItem item = new AudioItem();
                item.setTitle(cursor.getString(0));
                item.setPath(cursor.getString(1));
                item.setExtension(getExtension(cursor.getString(1)));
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
     * The text after the last dot of the file name, without the dot; "" when there is none.
     */
    static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Only one row plays: the one playing before goes back to status 1 and its player is released
     * before the new one starts.
     */
    public void play(AudioItem item) {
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

    public void stop(AudioItem item) {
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
     * The preview stops before the item goes on.
     */
    public void select(AudioItem item) {
        if (item == null) {
            return;
        }
        stop(playingItem);

        if (route(ZenteToApplication.getInstance(), from, item)) {
            view.finishActivity();
        }
    }

    /**
     * Sends a picked audio where the FROM code says; the gallery and the file browser both pick
     * through here. A tile's code (1000x) starts that tool with the item, a tool's select button
     * (2000x) posts that tool's event, and merge (10003, 20003) adds the item to the shared
     * selection. Returns true when the selection screen is to close, i.e. for a tool's event.
     */
    public static boolean route(Context context, int from, AudioItem item) {
        switch (from) {
            case 10002:
                TrimActivity.start(context, item);
                return false;
            case 10003:
            case 20003:
                SelectionManager.getInstance().addItem(item);
                new SelectionEvent(true).post();
                return false;
            case 10004:
                ConvertActivity.start(context, item);
                return false;
            case 10007:
                CompressActivity.start(context, item);
                return false;
            case 10009:
                SplitActivity.start(context, item);
                return false;
            case 10010:
                ReverseActivity.start(context, item);
                return false;
            case 10011:
                SpeedActivity.open(context, item);
                return false;
            case 10012:
                RemoveActivity.start(context, item);
                return false;
            case 10014:
                VolumeActivity.start(context, item);
                return false;
            case 20002:
                new TrimSelectEvent(item).post();
                return true;
            case 20004:
                new com.zenteto.mp3cutter.ringtonemakerfree.convert.event.SelectAudioEvent(item).post();
                return true;
            case 20007:
                new com.zenteto.mp3cutter.ringtonemakerfree.compress.event.SelectAudioEvent(item).post();
                return true;
            case 20009:
                new SplitSelectEvent(item).post();
                return true;
            case 20010:
                new ReverseSelectEvent(item).post();
                return true;
            case 20011:
                new SpeedEvent(item).post();
                return true;
            case 20012:
                new RemoveModel(item).post();
                return true;
            case 20014:
                new VolumeSelectEvent(item).post();
                return true;
            default:
                return false;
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
