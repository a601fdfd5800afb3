/*
 * Presents the reorder actions for one merge-list row and forwards each tap to a
 * ReorderController, backdrop taps included. The controller is created with the row's position and
 * the list size. It gets this dialog as its MergeListView, plus a callback set through
 * setReorderCallback; the dialog holds no list of its own.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.presenter.ReorderController;

/**
 * Full-screen row menu of the merge list: move up, down, to top, to bottom, or remove the item at
 * position. Taps go to ReorderController, which runs the action and dismisses this dialog.
 */
public class MergeMoreDialog extends Dialog implements MergeListView {

    private LinearLayout rootLayout;
    private TextView moveUpView;
    private TextView moveDownView;
    private TextView moveTopView;
    private TextView moveBottomView;
    private TextView removeView;

    /**
     * One controller per dialog, so position and count stay fixed for the dialog's whole life,
     * even if the list changes behind it.
     */
    private ReorderController controller;

    /**
     * One listener serves every entry, so the id alone picks the move or the removal.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            controller.handleAction(v.getId());
        }
    };

    /**
     * position is the row's index and count the list size, both as they were when the row was
     * bound.
     */
    public MergeMoreDialog(Context context, int position, int count) {
        super(context, R.style.CommonDialogStyle);
        // Built before initViews, so every listener attached there reaches an existing controller.
        controller = new ReorderController(this, position, count);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.merge_more_dialog);
        // Tapping outside the menu entries only dismisses.
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(clickListener);
        moveUpView = findViewById(R.id.move_to_up_view);
        moveUpView.setOnClickListener(clickListener);
        moveDownView = findViewById(R.id.move_to_down_view);
        moveDownView.setOnClickListener(clickListener);
        moveTopView = findViewById(R.id.move_to_top_view);
        moveTopView.setOnClickListener(clickListener);
        moveBottomView = findViewById(R.id.move_to_bottom_view);
        moveBottomView.setOnClickListener(clickListener);
        removeView = findViewById(R.id.remove_view);
        removeView.setOnClickListener(clickListener);
    }

    /**
     * Only forwards to the controller; the dialog keeps no reference to the callback itself.
     */
    public void setReorderCallback(ReorderController.ReorderCallback callback) {
        controller.setCallback(callback);
    }

    @Override
    public void show() {
        // The full-screen size is applied after super.show(), on the window that is now showing.
        super.show();
        // With MATCH_PARENT in both dimensions, root_layout covers the screen, so any tap off the
        // five entries reaches the controller as the root id.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
