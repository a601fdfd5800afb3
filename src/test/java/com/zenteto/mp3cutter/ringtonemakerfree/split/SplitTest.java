/*
 * Runs SplitActivity end to end on real audio files. It opens with one audio, then a
 * SplitSelectEvent swaps in a second. The save at the seek bar's position must produce two files
 * whose lengths add up to the second audio's. The test then checks the success toast and that
 * CreationActivity starts with FROM 10009.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.ProcessingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.split.event.SplitSelectEvent;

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
public class SplitTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Split with re-pick: a re-picked audio replaces the shown one, and the save splits it at the bar's point into two named parts. */
    @Test
    public void splitSavesTwoPartsOfRepickedAudio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File first = TestSupport.makeAudio(tmp.getRoot(), "first.mp3", 2);
        File tone = TestSupport.makeAudio(tmp.getRoot(), "tone.mp3", 4);
        // start() is given the application, so its intent is caught from the application's shadow
        // and replayed into buildActivity.
        SplitActivity.start(app, TestSupport.audioItem(first, 2000));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<SplitActivity> controller = Robolectric.buildActivity(SplitActivity.class, intent).setup();
        SplitActivity activity = controller.get();

        // The title is read right after the post, so the screen must take the event on the posting
        // thread.
        new SplitSelectEvent(TestSupport.audioItem(tone, 4000)).post();
        String title = ((TextView) activity.findViewById(R.id.title_view)).getText().toString();
        assertTrue(title, title.contains("tone"));

        ((SeekBar) activity.findViewById(R.id.split_seek_bar)).setProgress(1500);
        activity.findViewById(R.id.save_view).performClick();
        Dialog names = ShadowDialog.getLatestDialog();
        ((EditText) names.findViewById(R.id.name_edit_1)).setText("head");
        ((EditText) names.findViewById(R.id.name_edit_2)).setText("tail");
        names.findViewById(R.id.confirm_view).performClick();
        // Once confirm is clicked, the processing dialog replaces the naming dialog as the latest
        // one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProcessingDialog);
        // The split runs while the test idles; the first toast marks its end.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals(app.getString(R.string.common_save_successfully), ShadowToast.getTextOfLatestToast());
        // Output goes to AudioCutter/Split under external storage, named after the two edit
        // fields.
        File dir = new File(Environment.getExternalStorageDirectory(), "AudioCutter/Split");
        int head = TestSupport.durationMs(new File(dir, "head.mp3"));
        int tail = TestSupport.durationMs(new File(dir, "tail.mp3"));
        assertEquals(1500, head, 200);
        assertEquals(4000, head + tail, 200);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10009, next.getIntExtra("FROM", 0));
        controller.destroy();
    }
}
