/*
 * Follows NameDialog's flow with two fields: cancel only closes, and confirm trims both names,
 * then checks in order that neither is empty, that they differ, and that neither is taken in the
 * folder. Only the first failing check's message is shown. The folder rule is
 * NameDialog.isNameTaken, so extensions are ignored the same way.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.R;

/**
 * Asks for the names of two files to save in one folder, as NameDialog does for one: each name
 * must be non-empty and unused in the folder, and the two must differ. Confirm then closes the
 * dialog and hands both names to the listener.
 */
public class TwoNameDialog extends Dialog {

    private String folder;
    private EditText nameEdit1;
    private EditText nameEdit2;
    private NameInputListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.confirm_view) {
                confirm();
            } else {
                dismiss();
            }
        }
    };

    public TwoNameDialog(Context context, String defaultName1, String defaultName2, String folder) {
        super(context, R.style.CommonDialogStyle);
        this.folder = folder;
        setContentView(R.layout.common_two_name_dialog);
        nameEdit1 = findViewById(R.id.name_edit_1);
        nameEdit1.setText(defaultName1);
        nameEdit2 = findViewById(R.id.name_edit_2);
        nameEdit2.setText(defaultName2);
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.confirm_view).setOnClickListener(clickListener);
    }

    public void setNameInputListener(NameInputListener listener) {
        this.listener = listener;
    }

    private void confirm() {
        String name1 = nameEdit1.getText().toString().trim();
        String name2 = nameEdit2.getText().toString().trim();
        if (name1.length() == 0 || name2.length() == 0) {
            Toast.makeText(getContext(), R.string.common_name_empty, Toast.LENGTH_LONG).show();
            return;
        }
        // Compared after trimming and case-sensitively, so "a" and " a " count as the same but "a"
        // and "A" differ; for equal names the folder is never listed.
        if (name1.equals(name2)) {
            Toast.makeText(getContext(), R.string.common_name_same, Toast.LENGTH_LONG).show();
            return;
        }
        // Short-circuit: the folder is listed a second time only when name1 is free.
        if (NameDialog.isNameTaken(folder, name1) || NameDialog.isNameTaken(folder, name2)) {
            Toast.makeText(getContext(), R.string.common_name_exists, Toast.LENGTH_LONG).show();
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onNames(name1, name2);
        }
    }

    public interface NameInputListener {
        void onNames(String name1, String name2);
    }
}
