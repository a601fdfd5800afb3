/*
 * Builds an ffmpeg command that changes an audio file's tempo by a given factor, and turns
 * ffmpeg's output lines into percentage progress messages for the listener. execute starts the
 * run. onOutputLine then reads the source duration, scales it by the factor to get the expected
 * output length, and reports each time position against that length.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.speed.task;

import android.text.TextUtils;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;

public class SpeedTask extends FfmpegCommand {

    private float speed;
    private String inputPath;
    private String outputPath;

    public SpeedTask(float speed, String inputPath, String outputPath) {
        this.speed = speed;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void execute() {
        // ffmpeg -i <input> -filter:a atempo=<speed> -vn -map_metadata -1 <output>
        String[] cmd = new String[] {
                "-i", inputPath,
                "-filter:a", "atempo=" + speed,
                "-vn",
                "-map_metadata", "-1",
                outputPath
        };
        run(cmd);
    }

    @Override
    protected void onOutputLine(String line) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(line)) {
            return;
        }

        line = line.trim();

        // the output is shorter or longer than the input by the tempo factor
        int duration = parseDuration(line);
        if (duration > 0) {
            // Example: a parsed duration of 60000 at speed 2.0 gives 30000, and at 0.5 gives
            // 120000. Only lines with a positive duration change the stored total; later lines
            // reuse it.
            totalDuration = (int) (duration * (1.0F / this.speed));
        }

        if (totalDuration > 0) {
            int time = parseTime(line);
            // Example: time 15000 against a total of 30000 gives 50. Values outside 0 to 100 are
            // clamped below, and the displayed time is capped at the total.
            int progress = (int) (time * 1.0F / totalDuration * 100);
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 100) {
                progress = 100;
            }
            int targetTime = time;
            if (targetTime > totalDuration) {
                targetTime = totalDuration;
            }
            listener.onProgress(String.format(ZenteToApplication.getInstance().getString(R.string.progress_value),
                    progress, TimeFormatter.format(targetTime), TimeFormatter.format(totalDuration)));
        }
    }
}
