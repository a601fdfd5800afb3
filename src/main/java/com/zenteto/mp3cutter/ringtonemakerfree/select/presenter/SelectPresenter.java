/*
 * Configures the selection activity once from its launch intent, then answers its clicks and key
 * presses. init must run first, since it stores the FROM code that getTitleId, isMergeMode and
 * next read; before that the code is 0. The merge selection itself lives in the SelectionManager
 * singleton, which the gallery pages fill through SelectAudioPresenter.route and next reads when
 * Next is tapped; release empties it.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.presenter;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.MergeActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.event.AudioListState;
import com.zenteto.mp3cutter.ringtonemakerfree.select.FileBrowserFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivityView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectAudioFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectVideoFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.select.selection.SelectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the selection screen from its FROM code: the title, the pages (audio gallery and file
 * browser, or the video gallery for 10005/20005) and, in merge mode (10003/20003), the Next button
 * that hands the shared selection on.
 */
public class SelectPresenter {
    private SelectActivityView view;
    /**
     * The FROM extra: 1000x for a home tile, 2000x for a tool screen's select button, 0 when
     * absent.
     */
    private int from;

    public SelectPresenter(SelectActivityView view) {
        this.view = view;
    }

    public void init(Intent intent) {
        // A missing extra gives 0, which leads to the default title and the two audio pages
        // without a Next button.
        from = intent.getIntExtra("FROM", 0);

        view.setTitleText(ZenteToApplication.getInstance().getString(getTitleId(from)));

        List<BaseFragment> fragments = new ArrayList<>();
        if (from == 10005 || from == 20005) {
            // Video codes get a single page; there is no file browser for video.
            fragments.add(SelectVideoFragment.newInstance(from));
        } else {
            fragments.add(SelectAudioFragment.newInstance(from));
            fragments.add(FileBrowserFragment.newInstance(from));
        }
        view.setPagerFragments(fragments);

        if (isMergeMode()) {
            view.showNextButton();
        }
    }

    /**
     * A tile (1000x) and a tool's select button (2000x) for the same tool share one title.
     */
    private int getTitleId(int from) {
        // Only the remainder picks the title, so 10002 and 20002 both give 2 and the trim title; 0
        // and codes with no case, such as 10001, get the default.
        switch (from % 10000) {
            case 2:
                return R.string.select_title_trim;
            case 3:
                return R.string.select_title_merge;
            case 4:
                return R.string.select_title_convert;
            case 5:
                return R.string.select_title_video;
            case 7:
                return R.string.select_title_compress;
            case 9:
                return R.string.select_title_split;
            case 10:
                return R.string.select_title_reverse;
            case 11:
                return R.string.select_title_speed;
            case 12:
                return R.string.select_title_remove;
            case 14:
                return R.string.select_title_volume;
            default:
                return R.string.select_title_default;
        }
    }

    private boolean isMergeMode() {
        return from == 10003 || from == 20003;
    }

    public void onClick(int id) {
        // Other ids are ignored.
        switch (id) {
            case R.id.back_view:
                view.closeActivity();
                break;
            case R.id.next_view:
                next();
                break;
        }
    }

    /**
     * From the merge tile the merge screen starts with the selection, which needs two audios; from
     * the merge screen's add button the selection, whatever its count, is posted back to the audios
     * it holds. Either way this screen closes, so the next selection screen starts with an empty
     * selection.
     */
    private void next() {
        ArrayList<AudioItem> items = SelectionManager.getInstance().getItems();
        // Only the merge tile enforces the minimum; with one picked audio the toast shows and the
        // screen stays open with its selection intact.
        if (from == 10003) {
            if (items.size() < 2) {
                Toast.makeText(ZenteToApplication.getInstance(), R.string.select_merge_requires_two_audio,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            MergeActivity.start(ZenteToApplication.getInstance(), items);
        } else {
            // Next is shown only in merge mode, so this branch serves 20003.
            new AudioListState(items).post();
        }
        view.closeActivity();
    }

    /**
     * A back key first takes the file browser one folder up while it shows a subfolder; every
     * other key, and back at the browser's top folder, gets the default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event, List<BaseFragment> fragments, int index) {
        // The bounds check keeps a null list or a stale or negative pager index from reaching get;
        // such a case falls straight to the view's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragments != null && index >= 0 && index < fragments.size()) {
            BaseFragment fragment = fragments.get(index);
            if (fragment instanceof FileBrowserFragment && ((FileBrowserFragment) fragment).handleBack()) {
                return true;
            }
        }
        // The view's result is returned as is, so whether the key is consumed is decided there.
        return view.handleKeyUp(keyCode, event);
    }

    public void release() {
        // Empties the singleton shared by all selection screens; this presenter holds no other
        // state to release.
        SelectionManager.getInstance().clear();
    }
}
