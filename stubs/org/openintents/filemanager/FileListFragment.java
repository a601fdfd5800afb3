/*
 * Stand-in for a file manager library's file list (not served): a page that lists a folder
 * (subfolders first, then the files of one MIME type), opens a subfolder on click, goes up on
 * up(), and hands a clicked file to its listener.
 */
package org.openintents.filemanager;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.openintents.filemanager.b.d;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListFragment extends Fragment {
    private static final String ARG_TYPE = "TYPE";

    private File root;
    private File folder;
    private List<File> files = new ArrayList<>();
    private TextView pathView;
    private ArrayAdapter<String> adapter;
    private OnFileSelectedListener listener;

    /**
     * typePrefix: the start of the MIME types to list, e.g. "audio/".
     */
    public static FileListFragment newInstance(String typePrefix) {
        FileListFragment fragment = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, typePrefix);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        pathView = new TextView(getContext());
        pathView.setPadding(padding, padding, padding, padding);
        layout.addView(pathView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else if (listener != null) {
                    listener.onFileSelected(file);
                }
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root = Environment.getExternalStorageDirectory();
        show(folder == null ? root : folder);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pathView = null;
        adapter = null;
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Lists the current folder again; does nothing before the list exists.
     */
    public void refresh() {
        if (adapter != null) {
            show(folder);
        }
    }

    /**
     * Shows the parent of the current folder and returns true; false at the top folder, where
     * nothing changes.
     */
    public boolean up() {
        if (adapter == null || folder == null || folder.equals(root) || folder.getParentFile() == null) {
            return false;
        }
        show(folder.getParentFile());
        return true;
    }

    private void show(File dir) {
        folder = dir;
        String typePrefix = getArguments() == null ? null : getArguments().getString(ARG_TYPE);

        List<File> folders = new ArrayList<>();
        List<File> matches = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isHidden() || child.getName().startsWith(".")) {
                    continue;
                }
                if (child.isDirectory()) {
                    folders.add(child);
                } else {
                    String type = d.getMimeType(child.getName());
                    if (typePrefix == null || (type != null && type.startsWith(typePrefix))) {
                        matches.add(child);
                    }
                }
            }
        }
        Comparator<File> byName = new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        };
        Collections.sort(folders, byName);
        Collections.sort(matches, byName);

        files.clear();
        files.addAll(folders);
        files.addAll(matches);

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        pathView.setText(dir.getAbsolutePath());
        adapter.clear();
        adapter.addAll(names);
    }

    public interface OnFileSelectedListener {
        void onFileSelected(File file);
    }
}
