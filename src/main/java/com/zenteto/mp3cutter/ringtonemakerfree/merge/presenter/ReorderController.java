/*
 * Carries out the choices of a menu opened for one item in a list of count items. Each choice
 * works out a target index from position and count, passes both to the ReorderCallback, and closes
 * the menu view. With no callback set, every choice only closes the menu. position and count are
 * fixed at construction.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge.presenter;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.view.MergeListView;

public class ReorderController {

    private MergeListView view;

    private int position;
    private int count;

    private ReorderCallback callback;

    public ReorderController(MergeListView view, int position, int count) {

        this.view = view;

        this.position = position;
        this.count = count;
    }

    /**
     * Tapping root_layout closes the menu with no change; ids not listed are ignored.
     */
    public void handleAction(int resId) {

        switch (resId) {

            case R.id.root_layout:

                dismiss();

                break;

            case R.id.move_to_up_view:

                moveUp();

                break;

            case R.id.move_to_down_view:

                moveDown();

                break;

            case R.id.move_to_top_view:

                moveToTop();

                break;

            case R.id.move_to_bottom_view:

                moveToBottom();

                break;

            case R.id.remove_view:

                removeItem();

                break;
        }
    }

    private void dismiss() {

        view.dismiss();
    }

    private void moveDown() {

        // The target is clamped to the last index; with count 5 and position 4, the target 5
        // becomes 4, so the callback gets (4, 4).
        int targetPosition = position + 1;

        if (targetPosition >= count) {

            targetPosition = count - 1;
        }

        if (callback != null) {

            callback.swapWithNext(position, targetPosition);
        }

        view.dismiss();
    }

    private void moveUp() {

        int targetPosition = position - 1;

        // The target is clamped to 0; at position 0 the target -1 becomes 0, so the callback gets
        // (0, 0).
        if (targetPosition <= 0) {

            targetPosition = 0;
        }

        if (callback != null) {

            callback.swapWithPrevious(position, targetPosition);
        }

        view.dismiss();
    }

    private void moveToBottom() {

        if (callback != null) {

            // With count 5, the callback gets (position, 4).
            callback.moveToEnd(position, count - 1);
        }

        view.dismiss();
    }

    private void moveToTop() {

        if (callback != null) {

            callback.moveToStart(position, 0);
        }

        view.dismiss();
    }

    private void removeItem() {

        if (callback != null) {

            callback.removeAt(position);
        }

        view.dismiss();
    }

    public void setCallback(ReorderCallback callback) {

        this.callback = callback;
    }

    /**
     * The implementer changes the list itself; index is the item's current position and
     * targetIndex is the destination after clamping.
     */
    public interface ReorderCallback {

        void removeAt(int index);

        void swapWithNext(int index, int targetIndex);

        void swapWithPrevious(int index, int targetIndex);

        void moveToEnd(int index, int targetIndex);

        void moveToStart(int index, int targetIndex);
    }
}
