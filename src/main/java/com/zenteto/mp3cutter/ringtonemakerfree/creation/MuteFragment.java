/*
 * Creation tab with a string-resource title. Type code 10013 picks its folder through StoragePaths
 * and is the value that delete events must carry for this tab to act on them.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;

public class MuteFragment extends AudioListFragment {

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.creation_mute_title);
    }

    public static MuteFragment newInstance() {
        return new MuteFragment();
    }

    @Override
    public String getDirectoryPath() {
        return StoragePaths.getDirectory(getAudioType());
    }

    @Override
    public int getAudioType() {
        return 10013;
    }
}
