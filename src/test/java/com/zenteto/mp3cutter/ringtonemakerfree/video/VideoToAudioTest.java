/*
 * Saves the sound of a real 3 s mp4 through VideoToAudioActivity's naming dialog and checks the
 * outcome. CreationActivity must start with FROM 10005, and the mp3 in that FROM's folder must
 * match the video's length within 150 ms. Its stream must also be audio.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoToAudioTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void videoSoundSavedAsMp3InVideoFolder() throws Exception {
        File video = TestSupport.makeVideo(temp.getRoot(), "clip.mp4", 3);
        // The length is measured from the file, so the expected duration does not rest on the 3
        // given to makeVideo.
        int length = TestSupport.durationMs(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoToAudioActivity.class)
                .putExtra("VIDEO", TestSupport.videoItem(video, length));
        ActivityController<VideoToAudioActivity> controller =
                Robolectric.buildActivity(VideoToAudioActivity.class, intent).setup();
        VideoToAudioActivity screen = controller.get();

        screen.findViewById(R.id.save_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("sound");
        dialog.findViewById(R.id.confirm_view).performClick();

        // A one-slot array lets the lambda keep the intent, which getNextStartedActivity hands out
        // only once.
        final Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(CreationActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(10005, next[0].getIntExtra("FROM", 0));
        // The folder is looked up with the same number as the FROM extra.
        File out = new File(StoragePaths.getDirectory(10005), "sound.mp3");
        assertEquals(length, TestSupport.durationMs(out), 150);
        // The probe of the output's stream codec type must answer exactly this one audio entry.
        assertEquals("codec_type=audio", TestSupport.probe(out, "stream=codec_type"));
        controller.destroy();
    }
}
