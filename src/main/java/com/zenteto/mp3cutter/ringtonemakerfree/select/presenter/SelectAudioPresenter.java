/*
 * Adapts the generic gallery loader to audio: the superclass gets the external audio MediaStore
 * URI, and each hook overridden here only forwards to SelectAudioView or builds an empty
 * AudioItem. A pick goes through select, which stops any preview and then consults the static
 * route table. The result of that table decides whether the hosting activity finishes. The from
 * code and playingItem used there are inherited state, not set in this class.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.presenter;

import android.content.Context;
import android.provider.MediaStore;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.compress.CompressActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.convert.ConvertActivity;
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

import java.util.List;

/**
 * Drives the audio gallery page: loads the device's audio from MediaStore in the background,
 * previews at most one row at a time, and sends a picked row where the FROM code says.
 */
public class SelectAudioPresenter extends GalleryPresenter<AudioItem> {
    /**
     * The screen this presenter reports to; it is set once in the constructor and every display
     * hook goes through it.
     */
    private SelectAudioView view;

    public SelectAudioPresenter(SelectAudioView view) {
        // Which MediaStore table is queried is fixed here; SelectVideoPresenter passes the video
        // table instead.
        super(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        this.view = view;
    }

    @Override
    protected AudioItem newItem() {
        // Returns a new, empty AudioItem on every call, so rows never share an instance.
        return new AudioItem();
    }

    @Override
    protected void showLoading() {
        view.showLoading();
    }

    @Override
    protected void showList(List<AudioItem> items) {
        view.showList(items);
    }

    @Override
    protected void showEmpty() {
        view.showEmpty();
    }

    @Override
    protected boolean isFinishing() {
        return view.isFinishing();
    }

    @Override
    protected void refreshList() {
        view.refreshList();
    }

    /**
     * The text after the last dot of the file name, without the dot; "" when there is none.
     */
    static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        // Only the last path segment is searched, so a dot in a folder name is never taken for the
        // extension; with no slash the index is 0 and the whole string is the name. Examples:
        // "/m/a.b/song" gives "", "/m/song.mp3" gives "mp3" and "song." gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The preview stops before the item goes on.
     */
    public void select(AudioItem item) {
        if (item == null) {
            return;
        }
        stop(playingItem);

        // route is handed the application context rather than the view's; TrimActivity.start, for
        // one, adds NEW_TASK so such a context can start it.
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
        // Codes with no case, including 0, 10005 and 20005, do nothing and return false, so the
        // screen stays open.
        switch (from) {
            // Tile codes start the tool and return false, so select leaves the selection screen
            // open.
            case 10002:
                TrimActivity.start(context, item);
                return false;
            case 10003:
            // Merge returns false so several audios can be picked in turn; addItem appends without
            // checking, so picking the same row twice lists it twice.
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
                // The 2000x codes hand the item to a tool screen that opened this one, through an
                // event, and return true so select finishes this screen.
                new TrimSelectEvent(item).post();
                return true;
            case 20004:
                // Convert and compress each have a class named SelectAudioEvent, so both are
                // written fully qualified.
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
                // Remove is the one tool whose posted object is its model class rather than an
                // event class.
                new RemoveModel(item).post();
                return true;
            case 20014:
                new VolumeSelectEvent(item).post();
                return true;
            default:
                return false;
        }
    }
}
