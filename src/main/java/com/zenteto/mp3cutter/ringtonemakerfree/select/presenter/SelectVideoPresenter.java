/*
 * Same structure as SelectAudioPresenter, with the superclass pointed at the external video
 * MediaStore table and every hook forwarded to SelectVideoView. There is no route table: select
 * alone chooses between starting VideoToAudioActivity and posting a VideoSelectEvent, by the
 * inherited from code.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.presenter;

import android.provider.MediaStore;

import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectVideoView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;
import com.zenteto.mp3cutter.ringtonemakerfree.video.VideoToAudioActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.video.event.VideoSelectEvent;

import java.util.List;

/**
 * Drives the video gallery page like SelectAudioPresenter does the audio one: loads the device's
 * videos from MediaStore in the background, previews one row's sound at a time, and hands a picked
 * video to the video-to-audio screen (10005) or posts it back to that screen (20005). A row's
 * sound plays here only when no external viewer could show the video.
 */
public class SelectVideoPresenter extends GalleryPresenter<VideoItem> {
    private SelectVideoView view;

    public SelectVideoPresenter(SelectVideoView view) {
        super(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        this.view = view;
    }

    @Override
    protected VideoItem newItem() {
        // Returns a new, empty VideoItem on every call.
        return new VideoItem();
    }

    @Override
    protected void showLoading() {
        view.showLoading();
    }

    @Override
    protected void showList(List<VideoItem> items) {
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
     * The preview stops before the video goes on. From the video tile the video-to-audio screen
     * opens; from that screen's select button the video is posted back and this screen closes.
     */
    public void select(VideoItem item) {
        if (item == null) {
            return;
        }
        stop(playingItem);

        // Any code other than 20005, 10005 included, takes the start branch, and the selection
        // screen stays open.
        if (from == 20005) {
            new VideoSelectEvent(item).post();
            view.finishActivity();
        } else {
            // The view's own context is used here, whereas the audio route is given the
            // application context.
            VideoToAudioActivity.start(view.getContext(), item);
        }
    }
}
