package com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.reverse.command.ReverseCommand;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FfmpegCommandTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Records the listener calls in order. */
    private static List<String> listen(FfmpegCommand command) {
        final List<String> calls = new ArrayList<>();
        command.setListener(new FfmpegCommand.Listener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onProgress(String message) {
                calls.add(message);
            }

            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }
        });
        return calls;
    }

    @Test
    public void runReportsPercentProgressThenSuccessOrFailure() throws Exception {
        File audio = TestSupport.makeAudio(temp.getRoot(), "tone.mp3", 6);
        ReverseCommand command = new ReverseCommand(audio.getPath(), new File(temp.getRoot(), "out.mp3").getPath());
        List<String> calls = listen(command);
        command.execute();
        TestSupport.idleUntil(() -> calls.contains("success") || calls.contains("failure"));
        assertEquals("start", calls.get(0));
        assertEquals("success", calls.get(calls.size() - 1));
        assertTrue(calls.toString(), calls.size() > 2 && calls.get(calls.size() - 2).matches("\\d+% \\(.*\\)"));

        ReverseCommand missing = new ReverseCommand(new File(temp.getRoot(), "none.mp3").getPath(),
                new File(temp.getRoot(), "none_out.mp3").getPath());
        List<String> failed = listen(missing);
        missing.execute();
        TestSupport.idleUntil(() -> failed.contains("success") || failed.contains("failure"));
        assertEquals("[start, failure]", failed.toString());
    }
}
