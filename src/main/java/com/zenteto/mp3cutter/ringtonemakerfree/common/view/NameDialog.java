/*
 * The name is checked only when confirm is pressed, by listing the folder at that moment, so files
 * created while the dialog is open are counted. isNameTaken is static and package-private so that
 * TwoNameDialog applies the same rule.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.R;

import java.io.File;

/**
 * Asks for the name of a file to save in a folder, starting from a default name. Confirm refuses
 * an empty name and a name a file in the folder already has (whatever its extension), each with
 * a message; otherwise the dialog closes and hands the name to the listener.
 */
public class NameDialog extends Dialog {

    private String folder;
    private EditText nameEdit;
    private NameDialogListener listener;

    /**
     * Any click other than confirm, which here means cancel, just closes without telling the
     * listener.
     */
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

    public NameDialog(Context context, String defaultName, String folder) {
        super(context, R.style.CommonDialogStyle);
        this.folder = folder;
        setContentView(R.layout.common_name_dialog);
        nameEdit = findViewById(R.id.name_edit);
        nameEdit.setText(defaultName);
        // Puts the cursor at the end of the default name; skipped for null, which has no length.
        if (defaultName != null) {
            nameEdit.setSelection(defaultName.length());
        }
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.confirm_view).setOnClickListener(clickListener);
    }

    public void setListener(NameDialogListener listener) {
        this.listener = listener;
    }

    private void confirm() {
        // Trimmed, so "  " counts as empty and " song " is checked and returned as "song".
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(getContext(), R.string.common_name_empty, Toast.LENGTH_LONG).show();
            return;
        }
        if (isNameTaken(folder, name)) {
            Toast.makeText(getContext(), R.string.common_name_exists, Toast.LENGTH_LONG).show();
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onConfirm(name);
        }
    }

    /**
     * True when a file directly in folder is called name, with or without an extension.
     */
    static boolean isNameTaken(String folder, String name) {
        if (folder == null) {
            return false;
        }
        // listFiles returns null when the folder is missing or unreadable; the name then counts as
        // free.
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            // Strips only the last extension, and a leading dot does not count as one: "a.b.mp3"
            // gives "a.b", while ".nomedia" stays ".nomedia".
            String baseName = dot > 0 ? fileName.substring(0, dot) : fileName;
            // Case-sensitive: with "song.mp3" present, "song" and "song.mp3" are taken but "Song"
            // is free; folder names count too, since listFiles returns them.
            if (baseName.equals(name) || fileName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public interface NameDialogListener {
        void onConfirm(String name);
    }
}
