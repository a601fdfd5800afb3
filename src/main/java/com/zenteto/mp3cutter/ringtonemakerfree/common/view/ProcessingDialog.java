/*
 * Wraps a dialog layout and keeps its message view, so progress text can be swapped without
 * rebuilding the dialog; the caller shows and dismisses it.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;

/**
 * Shown while a save runs: a spinner and a progress text that setMessage replaces.
 */
public class ProcessingDialog extends Dialog {

    private TextView messageView;

    public ProcessingDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.common_processing_dialog);
        messageView = findViewById(R.id.message_view);
    }

    /**
     * Must be called on the main thread, as FfmpegCommand and BaseTask callbacks are.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
