/*
 * Opens TrimActivity on a real 6 s mp3, the way a picked audio arrives, sets the range on its
 * RangeSeekBar and saves through the naming dialog. One test checks the cut file's length and the
 * move to CreationActivity. The other checks that an empty range is refused before naming. It also
 * checks that a failing run toasts failure, starts nothing and leaves no file.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrimTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Set by open(), which every test calls, so tearDown destroys it without a null check.
     */
    private ActivityController<TrimActivity> controller;

    @After
    public void tearDown() {
        // Drops the property the failure test sets, so a later test does not inherit it.
        System.clearProperty("ffmpeg.path");
        controller.destroy();
    }

    /** The trim screen on a real 6 s audio, as SelectActivity starts it. */
    private TrimActivity open() throws Exception {
        File audio = TestSupport.makeAudio(temp.getRoot(), "tone.mp3", 6);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimActivity.class)
                .putExtra("AUDIO", TestSupport.audioItem(audio, TestSupport.durationMs(audio)));
        controller = Robolectric.buildActivity(TrimActivity.class, intent).setup();
        return controller.get();
    }

    private static void saveAs(TrimActivity trim, String name) {
        trim.findViewById(R.id.save_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText(name);
        dialog.findViewById(R.id.confirm_view).performClick();
    }

    @Test
    public void trimSavesRangeIntoTrimFolder() throws Exception {
        TrimActivity trim = open();
        ((RangeSeekBar) trim.findViewById(R.id.trim_seek_bar)).a(1500, 4500);
        saveAs(trim, "cut");

        // A one-slot array lets the lambda keep the intent it found; getNextStartedActivity hands
        // each intent out once, so it must be saved the first time.
        final Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(trim).getNextStartedActivity()) != null);
        assertEquals(CreationActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(10002, next[0].getIntExtra("FROM", 0));
        // The folder is looked up with the same number as the FROM extra.
        File out = new File(StoragePaths.getDirectory(10002), "cut.mp3");
        assertEquals(3000, TestSupport.durationMs(out), 150);
        assertEquals(trim.getString(R.string.common_save_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trimRefusesEmptyRangeAndReportsFailedRun() throws Exception {
        TrimActivity trim = open();
        RangeSeekBar bar = trim.findViewById(R.id.trim_seek_bar);
        // Equal values give an empty range, and save then shows a message dialog instead of the
        // naming dialog.
        bar.a(2000, 2000);
        trim.findViewById(R.id.save_view).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_view);
        assertEquals(trim.getString(R.string.trim_start_time_equal_end_time), message.getText().toString());

        // From here the save is expected to fail, with the property pointing at a file that does
        // not exist.
        System.setProperty("ffmpeg.path", new File(temp.getRoot(), "missing-ffmpeg").getPath());
        bar.a(1000, 2000);
        saveAs(trim, "broken");
        String failed = trim.getString(R.string.common_save_failed);
        TestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // A failed run must not move on to the creation screen.
        assertTrue(shadowOf(trim).getNextStartedActivity() == null);
        assertFalse(new File(StoragePaths.getDirectory(10002), "broken.mp3").exists());
    }
}
