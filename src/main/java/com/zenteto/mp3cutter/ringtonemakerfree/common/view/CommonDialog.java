/*
 * Builds its Dialog and finds the four text views in the constructor, so every setter can run
 * before show(). One click listener serves both buttons and tells them apart by view id; the
 * negative button only closes the dialog. Texts not set by the caller stay as the layout gives
 * them.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;

/**
 * Notice dialog with a title, a message and up to two buttons. The setters return this dialog so
 * calls chain: new CommonDialog(ctx).setTitle(..).setMessage(..).show(). Either button closes the
 * dialog; the positive one then tells its listener.
 */
public class CommonDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView negativeView;
    private TextView positiveView;

    private OnPositiveClickListener positiveClickListener;

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * the constructor attaches it to the buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the callback runs, so the listener finds it closed
            // and receives this wrapper rather than the Dialog.
            dialog.dismiss();
            if (v.getId() == R.id.positive_view && positiveClickListener != null) {
                positiveClickListener.onPositiveClick(CommonDialog.this);
            }
        }
    };

    public CommonDialog(Context context) {
        dialog = new Dialog(context, R.style.CommonDialogStyle);
        dialog.setContentView(R.layout.common_dialog);
        titleView = dialog.findViewById(R.id.title_view);
        messageView = dialog.findViewById(R.id.message_view);
        negativeView = dialog.findViewById(R.id.negative_view);
        negativeView.setOnClickListener(clickListener);
        positiveView = dialog.findViewById(R.id.positive_view);
        positiveView.setOnClickListener(clickListener);
    }

    public CommonDialog setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public CommonDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public CommonDialog setMessageText(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setNegativeText(int resId) {
        negativeView.setText(resId);
        return this;
    }

    public CommonDialog setPositiveText(int resId) {
        positiveView.setText(resId);
        return this;
    }

    /**
     * View.GONE (8) leaves only the positive button.
     */
    public CommonDialog setNegativeVisibility(int visibility) {
        negativeView.setVisibility(visibility);
        return this;
    }

    /**
     * Read at click time, so it may be set after show().
     */
    public CommonDialog setOnPositiveClickListener(OnPositiveClickListener listener) {
        this.positiveClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnPositiveClickListener {
        void onPositiveClick(CommonDialog dialog);
    }
}
