/*
 * Turns four constructor values into one ffmpeg argument list and passes it to the inherited run
 * method. No value is checked, so ffmpeg receives a negative start or a zero duration unchanged.
 * Because -ss comes before -i, ffmpeg seeks the input, and -t then counts from that point. For
 * example, start 2.5f and duration 4f give "-ss 2.5 ... -t 4.0" and keep 2.5 s to 6.5 s.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.trim.task;

import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;

/**
 * Keeps the part of an audio file from start to start + duration, both in seconds. The output
 * format follows outputPath's extension.
 */
public class TrimTask extends FfmpegCommand {

    private float start;
    private float duration;
    private String inputPath;
    private String outputPath;

    public TrimTask(float start, float duration, String inputPath, String outputPath) {
        this.start = start;
        this.duration = duration;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    // Drops any video stream and all metadata while re-encoding the range to the output's format
    public void execute() {
        // ffmpeg -ss 30.0 -i audio.mp3 -t 15.0 -vn -map_metadata -1 audio_trim.mp3
        run(new String[]{"-ss", String.valueOf(start), "-i", inputPath, "-t", String.valueOf(duration),
                "-vn", "-map_metadata", "-1", outputPath});
    }
}
