/*
 * Creation tab whose title comes from a string resource. Its type code, 10007, selects its folder
 * through StoragePaths and picks out the delete events that this tab alone acts on.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;

public class CompressFragment extends AudioListFragment {

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.creation_compress_title);
    }

    public static CompressFragment newInstance() {
        return new CompressFragment();
    }

    @Override
    public String getDirectoryPath() {
        return StoragePaths.getDirectory(getAudioType());
    }

    @Override
    public int getAudioType() {
        return 10007;
    }
}
