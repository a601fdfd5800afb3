/*
 * Runs one ffmpeg process per call to run and turns its console output into percent messages for a
 * Listener. The process runs on a new thread, and its merged output is posted line by line to the
 * main looper. There, onOutputLine sums the "Duration:" lines into totalDuration and divides the
 * latest "time=" value by it. All posts go through one Handler, so every output line is handled
 * before the final nextStep or onFailure. A subclass can chain runs by calling run again from
 * nextStep; the chain shares one onStart and ends when this class's nextStep reports onSuccess.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the ffmpeg executable in a background thread. The executable is the system property
 * "ffmpeg.path", or "ffmpeg" on the PATH. "-nostdin -y" go before the given arguments, so ffmpeg
 * never waits for input and overwrites the output. Each output line goes to onOutputLine, a run
 * that exits with 0 goes on to nextStep, and a failing run ends in onFailure. Output lines,
 * nextStep and every listener call run on the main thread.
 */
public class FfmpegCommand {

    // "  Duration: 00:03:05.40, start: ..." and "size= ... time=00:01:02.50 bitrate= ..."
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    /**
     * Both patterns take hours, minutes and seconds with an optional fraction; a line such as
     * "Duration: N/A" does not match and counts as 0.
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    protected Listener listener;

    /**
     * Total length in ms of the current run's inputs, summed from their "Duration:" lines
     */
    protected int totalDuration;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * onStart is called once, before the first run
     */
    private boolean started = false;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Runs ffmpeg with the given arguments, e.g. {"-i", "in.mp3", "out.wav"}
     */
    protected void run(String[] args) {
        // Reset for each run, so a chained run measures progress against its own inputs only.
        totalDuration = 0;

        final List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.path", "ffmpeg"));
        command.add("-nostdin");
        command.add("-y");
        command.addAll(Arrays.asList(args));

        // started is never reset, so any later run on the same object triggers no second onStart.
        if (!started) {
            started = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // redirectErrorStream merges stderr, where ffmpeg prints its Duration and time
                    // lines, into the single stream read below; reading it to the end also keeps
                    // the pipe from filling.
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    // readLine also splits at the '\r' that ends each progress line
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        final String outputLine = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onOutputLine(outputLine);
                            }
                        });
                    }
                    reader.close();
                    // Reached only after the stream ends; any exception, including a missing
                    // executable at start(), leaves success false.
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                final boolean done = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            nextStep();
                        } else if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Turns the output into progress messages: 15 s of a 60 s total gives "25% (00:15 / 01:00)".
     */
    protected void onOutputLine(String line) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(line)) {
            return;
        }

        line = line.trim();

        int duration = parseDuration(line);
        // Each input prints its own Duration line, so merging a 60 s file and a 30 s file gives a
        // 90000 ms total.
        if (duration > 0) {
            totalDuration += duration;
        }

        int time = parseTime(line);
        // Skips lines without "time=" and any time seen before a duration is known, which also
        // avoids dividing by zero.
        if (totalDuration <= 0 || time <= 0) {
            return;
        }

        // The long multiply keeps time * 100 from overflowing int; for example, 15000 * 100 /
        // 60000 = 25.
        int progress = (int) (time * 100L / totalDuration);
        // A time past the summed duration, e.g. 61000 of 60000, is clipped so the text reads 100%
        // (01:00 / 01:00).
        if (progress > 100) {
            progress = 100;
        }
        if (time > totalDuration) {
            time = totalDuration;
        }
        listener.onProgress(String.format(ZenteToApplication.getInstance().getString(R.string.progress_value),
                progress, TimeFormatter.format(time), TimeFormatter.format(totalDuration)));
    }

    /**
     * Called after a run that exits with 0. Subclasses that chain runs start the next one here.
     */
    protected void nextStep() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The ms of a "Duration: 00:00:05.02" line, 0 for any other line
     */
    protected int parseDuration(String line) {
        return parseMillis(DURATION.matcher(line));
    }

    /**
     * The ms of a "time=00:00:02.50" line, 0 for any other line
     */
    protected int parseTime(String line) {
        return parseMillis(TIME.matcher(line));
    }

    private static int parseMillis(Matcher matcher) {
        if (!matcher.find()) {
            return 0;
        }
        // Example: "01:02:05.5" is 1*3600 + 2*60 + 5.5 = 3725.5 s, returned as 3725500 ms; the
        // cast drops any fraction of a ms.
        double seconds = Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                + Double.parseDouble(matcher.group(3));
        return (int) (seconds * 1000);
    }

    /**
     * All calls arrive on the main thread: onStart once per object, onProgress any number of
     * times, then onSuccess or onFailure.
     */
    public interface Listener {
        void onStart();

        void onProgress(String message);

        void onSuccess();

        void onFailure();
    }
}
