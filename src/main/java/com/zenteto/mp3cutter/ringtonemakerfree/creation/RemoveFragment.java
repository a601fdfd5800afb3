/*
 * Creation tab titled from a string resource, with type code 10012. It lists the "Audio" subfolder
 * inside the type's StoragePaths directory, so the presenter and the delete-all task work on that
 * subfolder and not on the directory itself.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;

import java.io.File;

public class RemoveFragment extends AudioListFragment {

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.creation_remove_title);
    }

    public static RemoveFragment newInstance() {
        return new RemoveFragment();
    }

    @Override
    public String getDirectoryPath() {
        return new File(StoragePaths.getDirectory(getAudioType()), "Audio").getAbsolutePath();
    }

    @Override
    public int getAudioType() {
        return 10012;
    }
}
