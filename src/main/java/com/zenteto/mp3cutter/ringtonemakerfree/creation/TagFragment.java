/*
 * Creation tab titled from a string resource, with type code 10008 for event filtering. It works
 * on the "Audio" subfolder inside the type's StoragePaths directory, and both the presenter's
 * listing and the delete-all task use that subfolder.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;

import java.io.File;

public class TagFragment extends AudioListFragment {

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.creation_tag_title);
    }

    public static TagFragment newInstance() {
        return new TagFragment();
    }

    @Override
    public String getDirectoryPath() {
        return new File(StoragePaths.getDirectory(getAudioType()), "Audio").getAbsolutePath();
    }

    @Override
    public int getAudioType() {
        return 10008;
    }
}
