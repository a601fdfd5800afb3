/*
 * Runs five audio tools end to end under Robolectric, with a real ffmpeg on the test machine. Each
 * test makes a source file, starts the tool through its own start or open method, captures that
 * intent, builds the activity from it, then saves. save() clicks Save, fills in the name dialog,
 * waits on the main looper for a toast, and checks the progress text, the success toast, the My
 * creations intent and the output file. The output is then measured with ffprobe or ffmpeg's
 * volumedetect to confirm the tool's effect.
 */
package com.zenteto.mp3cutter.ringtonemakerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.compress.CompressActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.convert.ConvertActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.convert.event.SelectAudioEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.reverse.ReverseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.speed.SpeedActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.volume.VolumeActivity;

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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Convert, Compress, Reverse, Speed and Volume and re-pick. */
@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every screen built by open is recorded here so destroyScreens can take each one through
     * pause, stop and destroy after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void convertSavesChosenFormatIntoConvertFolderWithoutSourceFormat() throws Exception {
        ConvertActivity.start(app, audio("tone.mp3", 3));
        Activity screen = open(ConvertActivity.class);
        // The source is mp3, so the test expects the format choices to leave out the source's own
        // format.
        assertEquals(View.GONE, screen.findViewById(R.id.mp3_radio_button).getVisibility());
        screen.findViewById(R.id.wav_radio_button).performClick();

        String probe = TestSupport.probe(save(screen, "converted", "wav", 10004), "format=format_name:stream=codec_name");
        // The wav output must be a WAV container holding 16-bit little-endian PCM, read from
        // ffprobe's key=value lines.
        assertTrue(probe, probe.contains("format_name=wav") && probe.contains("codec_name=pcm_s16le"));
    }

    @Test
    public void compressSavesChannelsAndSampleRateIntoCompressFolder() throws Exception {
        CompressActivity.start(app, audio("tone.mp3", 3));
        Activity screen = open(CompressActivity.class);
        screen.findViewById(R.id.stereo_radio_button).performClick();
        screen.findViewById(R.id.sample_rate_22050_radio_button).performClick();

        String probe = TestSupport.probe(save(screen, "compressed", "mp3", 10007), "stream=channels,sample_rate");
        assertTrue(probe, probe.contains("channels=2") && probe.contains("sample_rate=22050"));
    }

    @Test
    public void reverseSavesReversedSameLengthIntoReverseFolder() throws Exception {
        File fadeIn = new File(tmp.getRoot(), "fade.wav");
        // A 3 s sine faded in over its whole length rises from silence, so after reversing, the
        // first second must be the loud end.
        run("ffmpeg", "-nostdin", "-f", "lavfi", "-i", "sine=duration=3", "-af", "afade=t=in:d=3", fadeIn.getPath());
        ReverseActivity.start(app, TestSupport.audioItem(fadeIn, 3000));
        File out = save(open(ReverseActivity.class), "reversed", "wav", 10010);
        assertEquals(3000, TestSupport.durationMs(out), 50);
        // atrim=0:1 measures the first second and atrim=2 everything from 2 s on. Requiring a gap
        // of more than 6 dB shows the loud end moved to the front.
        assertTrue("fade-in became a fade-out", meanVolume(out, "atrim=0:1,") > meanVolume(out, "atrim=2,") + 6);
    }

    @Test
    public void speedSavesScaledLengthIntoSpeedFolder() throws Exception {
        AudioItem source = audio("tone.wav", 4);
        SpeedActivity.open(app, source);
        Activity screen = open(SpeedActivity.class);
        ((SeekBar) screen.findViewById(R.id.speed_seek_bar)).setProgress(15);
        assertEquals("2.0x", ((TextView) screen.findViewById(R.id.speed_view)).getText().toString());

        File out = save(screen, "faster", "wav", 10011);
        assertEquals(source.getDuration() / 2, TestSupport.durationMs(out), 100);
    }

    @Test
    public void volumeSavesLowerLevelIntoVolumeFolderAndNothingAtZeroDb() throws Exception {
        AudioItem source = audio("tone.wav", 3);
        VolumeActivity.start(app, source);
        Activity screen = open(VolumeActivity.class);
        assertEquals("Duration: " + TimeFormatter.format(source.getDuration()),
                ((TextView) screen.findViewById(R.id.duration_view)).getText().toString());
        SeekBar bar = screen.findViewById(R.id.volume_seek_bar);

        bar.setProgress(20);
        screen.findViewById(R.id.save_view).performClick();
        // Per the assertion message, progress 20 is 0 dB. Saving there must open no dialog, so
        // getLatestDialog stays null.
        assertNull("0 dB opens no name dialog", ShadowDialog.getLatestDialog());

        bar.setProgress(10);
        assertEquals("-10 dB", ((TextView) screen.findViewById(R.id.volume_view)).getText().toString());
        File out = save(screen, "quieter", "wav", 10014);
        // The output's mean level must sit 10 dB below the source's, within 1 dB.
        assertEquals(meanVolume(new File(source.getPath()), "") - 10, meanVolume(out, ""), 1.0);
    }

    @Test
    public void repickShowsNewAudioAndSelectButtonAsksFromInsideTool() throws Exception {
        ConvertActivity.start(app, audio("tone.mp3", 2));
        Activity screen = open(ConvertActivity.class);

        // A new audio event must update the open screen in place. With a wav source, the title
        // names the new file, mp3 becomes the visible and checked choice, and wav is hidden.
        new SelectAudioEvent(audio("other.wav", 2)).post();
        assertTrue(((TextView) screen.findViewById(R.id.title_view)).getText().toString().contains("other"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mp3_radio_button).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.wav_radio_button).getVisibility());
        assertEquals(R.id.mp3_radio_button,
                ((RadioGroup) screen.findViewById(R.id.output_format_radio_group)).getCheckedRadioButtonId());

        screen.findViewById(R.id.select_audio_view).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
        // The select control must start SelectActivity with FROM 20004.
        assertEquals(20004, next.getIntExtra("FROM", 0));
    }

    /**
     * The AudioItem's duration is the length ffprobe reports, not the requested number of seconds.
     */
    private AudioItem audio(String name, int seconds) throws Exception {
        File file = TestSupport.makeAudio(tmp.getRoot(), name, seconds);
        return TestSupport.audioItem(file, TestSupport.durationMs(file));
    }

    /** Builds the screen from the Intent the tool's start()/open() just sent. */
    private <T extends Activity> T open(Class<T> type) {
        // Takes the next intent queued on the application, so each call must follow exactly one
        // start; the assert catches an intent meant for another screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Save, name the file, let ffmpeg run; checks the progress text, the toast and My creations on
     * the tool's tab.
     */
    private File save(Activity screen, String name, String extension, int from) throws Exception {
        screen.findViewById(R.id.save_view).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.name_edit)).setText(name);
        nameDialog.findViewById(R.id.confirm_view).performClick();
        // After confirming, the latest dialog is the processing dialog. Its message view is
        // checked after the wait, so it holds the last progress text.
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.message_view);
        // Waits up to 30 s for any toast, success or failure; the assertions below tell which one
        // arrived.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);

        // Expects a percentage followed by two values in parentheses, such as "57% (x / y)".
        assertTrue(progress.getText().toString(), progress.getText().toString().matches("\\d+% \\(.* / .*\\)"));

        assertEquals(app.getString(R.string.common_save_successfully), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(from, next.getIntExtra("FROM", 0));
        // The file must sit in the folder for the same number checked as FROM, named with the
        // given name and expected extension.
        File out = new File(StoragePaths.getDirectory(from), name + "." + extension);
        assertTrue(out + " missing", out.length() > 0);
        return out;
    }

    /** Mean level in dB of the file, after the given filters (e.g. "atrim=2,"). */
    private static double meanVolume(File file, String filters) throws Exception {
        // volumedetect prints a line such as "mean_volume: -20.5 dB"; the number from the first
        // match is returned.
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+) dB").matcher(run("ffmpeg", "-nostdin", "-i",
                file.getPath(), "-af", filters + "volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Stderr is merged in because ffmpeg writes its log there, including the volumedetect
        // result. The same text becomes the failure message if the exit code is nonzero.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }
}
