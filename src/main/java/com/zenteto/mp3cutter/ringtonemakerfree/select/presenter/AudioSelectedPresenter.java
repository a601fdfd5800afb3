/*
 * Keeps one flag for the panel's state and turns it into a pixel height for the view, both on
 * start and on each drag-view tap.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.presenter;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.DisplayUtil;
import com.zenteto.mp3cutter.ringtonemakerfree.select.AudioSelectedView;

/**
 * Sets the height of the selected panel's list: it starts open, about three rows high, and each
 * tap on the drag view folds it away or opens it again.
 */
public class AudioSelectedPresenter {
    /**
     * Stored in dp and converted on every use, so the height follows the screen density.
     */
    private static final int EXPANDED_HEIGHT_DP = 192;

    private AudioSelectedView view;
    private boolean expanded;

    public AudioSelectedPresenter(AudioSelectedView view) {
        this.view = view;
    }

    public void start() {
        expanded = true;
        view.setListHeight(DisplayUtil.dpToPx(EXPANDED_HEIGHT_DP));
    }

    public void onClick(int id) {
        switch (id) {
            // Starting from start(), the first tap gives height 0 and the second gives 192 dp
            // again. Other ids fall through with no effect.
            case R.id.drag_view:
                expanded = !expanded;
                view.setListHeight(expanded ? DisplayUtil.dpToPx(EXPANDED_HEIGHT_DP) : 0);
                break;
        }
    }
}
