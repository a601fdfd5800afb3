/*
 * Runs the home screen's logic for MainView. It logs the screen as shown when it is created, and
 * each call to checkRating decides from values in AppPreferences whether to open the rating
 * dialog. It also turns a tapped tile's view id into a started screen. Trim, merge, converter and
 * video-to-audio all open SelectActivity, each with its own number, while the other two tiles open
 * CreationActivity and MoreActivity.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.main.presenter;

import android.text.format.DateUtils;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.analytics.Analytics;
import com.zenteto.mp3cutter.ringtonemakerfree.common.PermissionUtil;
import com.zenteto.mp3cutter.ringtonemakerfree.common.AppPreferences;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.main.MainView;
import com.zenteto.mp3cutter.ringtonemakerfree.more.MoreActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.rating.RatingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;

public class MainPresenter {

    private MainView view;

    /**
     * The shown event is logged once per presenter, and MainActivity creates one in each initData.
     */
    public MainPresenter(MainView view) {
        this.view = view;

        Analytics.logMainShown();
    }

    //region Rating checking
    public void checkRating() {
        if (AppPreferences.getInstance().isRated())
            return;

        boolean click = AppPreferences.getInstance().isRateClicked();
        long time = AppPreferences.getInstance().getRatingShowTime();
        long now = System.currentTimeMillis();

        boolean clicked = click && time < 0;
        // Example: a stored time 25 hours before now is positive and older than DAY_IN_MILLIS, so
        // expired is true. A stored time of 0 makes both flags false, whatever was clicked.
        boolean expired = time > 0 && now - time > DateUtils.DAY_IN_MILLIS;

        if (clicked || expired) {
            new RatingDialog(view.getActivity()).show();
        }
    }
    //endregion

    //region Handle Click
    public void handleClick(int id) {

        switch (id) {
            case R.id.trim_audio_layout:
                openTrim();
                break;
            case R.id.merge_audio_layout:
                openMerge();
                break;
            case R.id.audio_converter_layout:
                openConverter();
                break;
            case R.id.video_to_audio_layout:
                openVideoToAudio();
                break;
            case R.id.my_creations_layout:
                openCreations();
                break;
            case R.id.more_layout:
                openMore();
                break;
        }
    }

    private void openTrim() {
        // Each opener returns before starting anything when checkStoragePermissions is false. The
        // analytics event is logged only after the target screen was started.
        if (!PermissionUtil.checkStoragePermissions(view.getActivity()))
            return;

        SelectActivity.start(view.getActivity(), 10002);
        Analytics.logTrimAudio();
    }

    private void openMerge() {
        if (!PermissionUtil.checkStoragePermissions(view.getActivity()))
            return;

        SelectActivity.start(view.getActivity(), 10003);
        Analytics.logMergeAudio();
    }

    private void openConverter() {
        if (!PermissionUtil.checkStoragePermissions(view.getActivity()))
            return;

        SelectActivity.start(view.getActivity(), 10004);
        Analytics.logAudioConverter();
    }

    private void openVideoToAudio() {
        if (!PermissionUtil.checkStoragePermissions(view.getActivity()))
            return;

        SelectActivity.start(view.getActivity(), 10005);
        Analytics.logVideoToAudio();
    }

    private void openCreations() {
        if (!PermissionUtil.checkStoragePermissions(view.getActivity()))
            return;

        CreationActivity.start(view.getActivity(), 10002);
        Analytics.logMyCreations();
    }

    private void openMore() {
        if (!PermissionUtil.checkStoragePermissions(view.getActivity()))
            return;

        MoreActivity.start(view.getActivity());
        Analytics.logMore();
    }
    //endregion
}
