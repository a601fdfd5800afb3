/*
 * Each tool tile on the More screen starts SelectActivity carrying the FROM code paired with it by
 * index in the two arrays.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void moreTilesOpenEachToolsPickScreen() {
        // Storage is granted before the activity is built, so each tap starts its screen instead
        // of requesting permission.
        TestSupport.grantStorage();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        int[] tiles = {R.id.compress_layout, R.id.split_layout, R.id.reverse_layout, R.id.speed_layout,
                R.id.remove_layout, R.id.volume_layout};
        int[] codes = {10007, 10009, 10010, 10011, 10012, 10014};
        for (int i = 0; i < tiles.length; i++) {
            more.findViewById(tiles[i]).performClick();
            // Each tap leaves exactly one started intent, read back before the next tap.
            Intent started = shadowOf(more).getNextStartedActivity();
            assertEquals(SelectActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(codes[i], started.getIntExtra("FROM", 0));
        }
    }
}
