/*
 * Exercises the merge screen. launch writes real audio files of the given lengths into a temporary
 * folder, wraps them as AudioItems and starts MergeActivity through its start intent. rows forces
 * a layout of the RecyclerView and joins the row titles so order can be compared as one string.
 * menu taps an entry in a row's menu dialog. The tests cover adding through the select screen,
 * reordering, the refusal below two audios, the saved file's duration and the FROM code of the My
 * creations screen opened after saving.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.NameDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.ProcessingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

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
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    /**
     * A fresh folder per test holds the source audios.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MergeActivity> controller;

    @After
    public void tearDown() {
        // Every test calls launch first, so controller is set by the time this runs.
        controller.destroy();
    }

    /** Launches the screen with the Intent MergeActivity.start builds, one audio per length in s. */
    private MergeActivity launch(int... seconds) throws Exception {
        // Files are named a0, a1, … by index, and each item's length is seconds[i] × 1000 ms; the
        // rows show the names without the extension.
        ArrayList<AudioItem> items = new ArrayList<>();
        for (int i = 0; i < seconds.length; i++) {
            File file = TestSupport.makeAudio(tmp.getRoot(), "a" + i + ".mp3", seconds[i]);
            items.add(TestSupport.audioItem(file, seconds[i] * 1000));
        }
        MergeActivity.start(app, items);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(MergeActivity.class, intent).setup();
        return controller.get();
    }

    /** Titles of the shown rows, in order, after laying the list out. */
    private static String rows(MergeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.merge_list_view);
        // Pending adapter updates are posted to the main looper and must run before the layout
        // pass.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is not laid out without a window, so it is measured and laid out at 1080×1920
        // to create row children for the few rows these tests use.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.title_view)).getText()).append(' ');
        }
        // trim drops the trailing space, giving strings such as "a0 a1 added".
        return titles.toString().trim();
    }

    /** Opens row position's menu and taps the given entry. */
    private static void menu(MergeActivity activity, int position, int entry) {
        RecyclerView list = activity.findViewById(R.id.merge_list_view);
        // position is a child index, which matches the adapter position because the list is never
        // scrolled.
        list.getChildAt(position).findViewById(R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    /**
     * One audio added from the merge screen's select button goes after the two it holds; the
     * three merge into one mp3 in the Merge folder, then My creations opens on Merge.
     */
    @Test
    public void mergeSavesAudiosIntoMergeFolder() throws Exception {
        MergeActivity activity = launch(1, 2);
        File added = TestSupport.makeAudio(tmp.getRoot(), "added.mp3", 1);
        // The added file is registered in the fake provider, so the select screen lists exactly
        // that one audio.
        TestSupport.installMediaProvider().add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "added",
                added.getPath(), 1000, added.length());
        activity.findViewById(R.id.select_audio_view).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        // The select screen opened from the merge screen carries FROM 20003.
        assertEquals(20003, pick.getIntExtra("FROM", 0));
        ActivityController<SelectActivity> select = Robolectric.buildActivity(SelectActivity.class, pick).setup();
        ListView gallery = select.get().findViewById(R.id.audio_list_view);
        TestSupport.idleUntil(() -> gallery.getAdapter().getCount() == 1);
        shadowOf(gallery).performItemClick(0);
        select.get().findViewById(R.id.next_view).performClick();
        // Next finishes the select screen and appends the picked audio to the merge list, after
        // the two it already holds.
        assertTrue(select.get().isFinishing());
        select.destroy();
        assertEquals("a0 a1 added", rows(activity));

        activity.findViewById(R.id.save_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("joined");
        dialog.findViewById(R.id.confirm_view).performClick();
        // Confirming the name replaces the name dialog with the processing dialog while the merge
        // runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProcessingDialog);
        // The merge ends off the main flow; its toast is the signal that it finished.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals(app.getString(R.string.common_save_successfully), ShadowToast.getTextOfLatestToast());
        File out = new File(Environment.getExternalStorageDirectory(), "AudioCutter/Merge/joined.mp3");
        // 1 s + 2 s + 1 s = 4000 ms, allowing 200 ms for encoding.
        assertEquals(4000, TestSupport.durationMs(out), 200);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10003, next.getIntExtra("FROM", 0));
    }

    /** The row menu moves and removes items, and the merge takes the list in that order. */
    @Test
    public void rowMenuReordersWhatGetsMerged() throws Exception {
        MergeActivity activity = launch(1, 2, 3);
        assertEquals("a0 a1 a2", rows(activity));
        // Trace: a0 a1 a2 → top on row 2 gives a2 a0 a1 → down on row 0 gives a0 a2 a1 → bottom on
        // row 0 gives a2 a1 a0 → up on row 1 gives a1 a2 a0 → remove row 1 gives a1 a0.
        menu(activity, 2, R.id.move_to_top_view);
        assertEquals("a2 a0 a1", rows(activity));
        menu(activity, 0, R.id.move_to_down_view);
        assertEquals("a0 a2 a1", rows(activity));
        menu(activity, 0, R.id.move_to_bottom_view);
        assertEquals("a2 a1 a0", rows(activity));
        menu(activity, 1, R.id.move_to_up_view);
        assertEquals("a1 a2 a0", rows(activity));
        menu(activity, 1, R.id.remove_view);
        assertEquals("a1 a0", rows(activity));

        // The name dialog starts from the first item's title: the merge reads the reordered list.
        activity.findViewById(R.id.save_view).performClick();
        NameDialog dialog = (NameDialog) ShadowDialog.getLatestDialog();
        assertEquals("a1", ((EditText) dialog.findViewById(R.id.name_edit)).getText().toString());
        dialog.findViewById(R.id.confirm_view).performClick();
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        File out = new File(Environment.getExternalStorageDirectory(), "AudioCutter/Merge/a1.mp3");
        // Merging a1 (2 s) and a0 (1 s) gives 3000 ms, within 200 ms.
        assertEquals(3000, TestSupport.durationMs(out), 200);
    }

    /** Fewer than two audios: a toast, no name dialog. */
    @Test
    public void mergeRefusesFewerThanTwoAudios() throws Exception {
        MergeActivity activity = launch(1);
        activity.findViewById(R.id.save_view).performClick();
        assertEquals(app.getString(R.string.select_merge_requires_two_audio), ShadowToast.getTextOfLatestToast());
        // No dialog was shown at all in this test, so the latest dialog is null.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
