/*
 * Covers the remove-range tool. launch writes a 6 s tone and starts RemoveActivity with an
 * AudioItem for it, and the screen's default range covers 30%–70%. Saving goes through a name
 * dialog and a processing dialog to a toast. Output lands under AudioCutter/Remove/Audio and
 * intermediate parts under Remove/Reserve. One test sets the ffmpeg.path system property to a
 * missing path to force a failing run, and tearDown clears it so later tests in the same JVM are
 * not affected.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.remove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.ProcessingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.remove.view.RemovePlayDialog;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root of the tool's storage, with the Audio and Reserve folders beneath it.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "AudioCutter/Remove");
    private ActivityController<RemoveActivity> controller;
    private File audio;

    @After
    public void tearDown() {
        // The property lives for the whole JVM, so it must be cleared even when the test fails.
        System.clearProperty("ffmpeg.path");
        // removeSavesAudioWithoutRange destroys the controller itself, so a second destroy is
        // skipped.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    /** Launches the remove screen with the Intent RemoveActivity.start builds; the range starts at 30%-70%. */
    private RemoveActivity launch() throws Exception {
        // 6 s of audio, so the 30%–70% range is 1800–4200 ms.
        audio = TestSupport.makeAudio(tmp.getRoot(), "tone.mp3", 6);
        RemoveActivity.start(app, TestSupport.audioItem(audio, 6000));
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(RemoveActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Returns the dialog so the caller can check whether it stayed open after confirm.
     */
    private static Dialog typeName(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.name_edit)).setText(name);
        dialog.findViewById(R.id.confirm_view).performClick();
        return dialog;
    }

    /** The output lacks the range, sits in Remove/Audio, and the reserve parts go when the screen closes. */
    @Test
    public void removeSavesAudioWithoutRange() throws Exception {
        RemoveActivity activity = launch();
        activity.findViewById(R.id.save_view).performClick();
        typeName(ShadowDialog.getLatestDialog(), "cut");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProcessingDialog);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals(app.getString(R.string.common_save_successfully), ShadowToast.getTextOfLatestToast());
        // 30%–70% of 6000 ms removes 2400 ms, leaving 3600 ms within 200 ms.
        assertEquals(6000 - 2400, TestSupport.durationMs(new File(dir, "Audio/cut.mp3")), 200);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10012, next.getIntExtra("FROM", 0));
        File reserve = new File(dir, "Reserve");
        // Two reserve parts exist while the screen is open, and destroy removes them.
        assertEquals(2, reserve.listFiles().length);
        controller.destroy();
        assertEquals(0, reserve.listFiles().length);
    }

    /** The preview jumps over the range once playback enters it. */
    @Test
    public void previewSkipsRemovedRange() throws Exception {
        RemoveActivity activity = launch();
        // Media info of 6000 ms lets the shadow player play across the whole range.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        activity.findViewById(R.id.play_view).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemovePlayDialog);

        // Playback reaches 1800 ms, jumps to 4200 ms, and the remaining time puts the position
        // near 4900 ms after 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue("at " + player[0].getCurrentPosition(), player[0].getCurrentPosition() > 4200);
    }

    /** An empty name is refused with a message; a failing ffmpeg run ends in the failure toast. */
    @Test
    public void emptyNameRefusedAndFailedRunToasts() throws Exception {
        RemoveActivity activity = launch();
        System.setProperty("ffmpeg.path", "/nonexistent/ffmpeg");
        activity.findViewById(R.id.save_view).performClick();
        // A single space counts as empty: the name-empty toast shows and the dialog stays open.
        Dialog names = typeName(ShadowDialog.getLatestDialog(), " ");
        assertEquals(app.getString(R.string.common_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(names.isShowing());

        typeName(names, "broken");
        // More than one toast, because the empty-name toast is already counted.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 1);
        assertEquals(app.getString(R.string.common_save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed run leaves no output file under the requested name.
        assertFalse(new File(dir, "Audio/broken.mp3").exists());
    }
}
