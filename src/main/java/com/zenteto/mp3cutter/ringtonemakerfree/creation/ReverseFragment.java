/*
 * Creation tab with a localized title. Type code 10010 looks up its folder through StoragePaths
 * and also filters the delete events, so this tab acts only on events that carry 10010.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;

public class ReverseFragment extends AudioListFragment {

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.creation_reverse_title);
    }

    public static ReverseFragment newInstance() {
        return new ReverseFragment();
    }

    @Override
    public String getDirectoryPath() {
        return StoragePaths.getDirectory(getAudioType());
    }

    @Override
    public int getAudioType() {
        return 10010;
    }
}
