/*
 * Turns a clicked view id into one action. Back closes the screen; each tool tile opens
 * SelectActivity with that tool's code, but only while the storage permission check passes.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.more.presenter;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.PermissionUtil;
import com.zenteto.mp3cutter.ringtonemakerfree.more.MoreView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;

/**
 * Maps the More screen's tile clicks to the pick screen of each tool.
 */
public class MorePresenter {

    private MoreView view;

    public MorePresenter(MoreView view) {
        this.view = view;
    }

    //region Handle Click
    public void handleClick(int id) {

        // Ids not listed here are ignored.
        switch (id) {
            // Back closes through the view, so the presenter never finishes the Activity itself.
            case R.id.back_view:
                view.close();
                break;
            case R.id.compress_layout:
                // Each tile maps to one fixed code, and no two tiles share a code.
                openSelect(10007);
                break;
            case R.id.split_layout:
                openSelect(10009);
                break;
            case R.id.reverse_layout:
                openSelect(10010);
                break;
            case R.id.speed_layout:
                openSelect(10011);
                break;
            case R.id.remove_layout:
                openSelect(10012);
                break;
            case R.id.volume_layout:
                openSelect(10014);
                break;
        }
    }

    /**
     * Returns before starting anything when checkStoragePermissions is false; from is the tool's code
     * that SelectActivity hands the pick to.
     */
    private void openSelect(int from) {
        if (!PermissionUtil.checkStoragePermissions(view.getActivity()))
            return;

        // getActivity is the launch context, so SelectActivity opens on top of this screen.
        SelectActivity.start(view.getActivity(), from);
    }
    //endregion
}
