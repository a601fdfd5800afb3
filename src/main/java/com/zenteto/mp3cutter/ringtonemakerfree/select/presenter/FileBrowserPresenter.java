/*
 * Connects an embedded file-list fragment to the pick flow. init reads the tool code and attaches
 * or reuses the fragment, which reports a chosen file through fileListener. select then builds an
 * AudioItem from the file and its metadata, and SelectAudioPresenter.route decides where it goes.
 * After destroy, refresh does nothing and handleBack returns false.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.presenter;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.select.FileBrowserView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import org.openintents.filemanager.FileListFragment;

import java.io.File;

/**
 * Drives the file browser page: puts the file list into the page, walks it up on back, and turns
 * a picked audio file into an AudioItem that goes where a gallery pick goes.
 */
public class FileBrowserPresenter {
    private FileBrowserView view;
    /**
     * The tool code from the arguments, passed to route with every picked file.
     */
    private int from;
    private FileListFragment browser;

    private FileListFragment.OnFileSelectedListener fileListener = new FileListFragment.OnFileSelectedListener() {
        @Override
        public void onFileSelected(File file) {
            select(file);
        }
    };

    public FileBrowserPresenter(FileBrowserView view) {
        this.view = view;
    }

    /**
     * A file list kept by the child FragmentManager, for instance after the activity was
     * recreated, is reused rather than added a second time.
     */
    public void init(Bundle arguments) {
        // Bundle.getInt yields 0 when "FROM" is absent.
        from = arguments.getInt("FROM");

        FragmentManager fragmentManager = view.getChildFragmentManager();
        browser = (FileListFragment) fragmentManager.findFragmentByTag("FILE_LIST");
        if (browser == null) {
            browser = FileListFragment.newInstance("audio/");
            fragmentManager.beginTransaction()
                    .add(R.id.file_browser_layout, browser, "FILE_LIST")
                    .commit();
        }
        // Set on every init, on a reused fragment too, so a new presenter replaces whatever
        // listener the old one left.
        browser.setOnFileSelectedListener(fileListener);
    }

    public void refresh() {
        if (browser != null) {
            browser.refresh();
        }
    }

    /**
     * True when the list went one folder up; false at its top folder.
     */
    public boolean handleBack() {
        // Also false before init and after destroy, when there is no list.
        return browser != null && browser.up();
    }

    private void select(File file) {
        String name = file.getName();
        // "song.mp3" gives dot 4 and title "song". ".nomedia" gives dot 0, and a name without a
        // dot gives -1; both keep the whole name as the title.
        int dot = name.lastIndexOf('.');

        AudioItem item = new AudioItem();
        item.setTitle(dot > 0 ? name.substring(0, dot) : name);
        item.setExtension(SelectAudioPresenter.getExtension(name));
        // Reads the metadata on the calling thread; a file whose duration can't be read still
        // becomes an item, with duration 0.
        item.setDuration(readDuration(file.getAbsolutePath()));
        item.setSize(file.length());
        item.setPath(file.getAbsolutePath());
        item.setStatus(1);

        // When route returns false, the browser stays open for another pick.
        if (SelectAudioPresenter.route(view.getHostActivity(), from, item)) {
            view.finishActivity();
        }
    }

    /**
     * Duration in ms from the file's metadata; 0 when it can't be read.
     */
    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A non-numeric value throws NumberFormatException, which the catch turns into 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    public void destroy() {
        if (browser != null) {
            // Clears the fragment's listener so a later pick cannot reach this presenter once it
            // is gone.
            browser.setOnFileSelectedListener(null);
            browser = null;
        }
    }
}
