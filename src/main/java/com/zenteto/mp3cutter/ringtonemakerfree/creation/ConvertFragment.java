/*
 * Creation tab with a title from a string resource. Type code 10004 both looks up its folder in
 * StoragePaths and marks the delete events that this tab alone handles.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;

public class ConvertFragment extends AudioListFragment {

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.creation_convert_title);
    }

    public static ConvertFragment newInstance() {
        return new ConvertFragment();
    }

    @Override
    public String getDirectoryPath() {
        return StoragePaths.getDirectory(getAudioType());
    }

    @Override
    public int getAudioType() {
        return 10004;
    }
}
