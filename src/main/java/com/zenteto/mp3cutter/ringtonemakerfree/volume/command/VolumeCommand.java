/*
 * Wraps one ffmpeg invocation that writes a copy of an audio file with its loudness shifted by a
 * whole number of decibels. Callers set a listener through the inherited API, then call execute.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.volume.command;

import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;

public class VolumeCommand extends FfmpegCommand {

    private int volume;
    private String inputPath;
    private String outputPath;

    public VolumeCommand(int volume, String inputPath, String outputPath) {
        this.volume = volume;
        this.inputPath = inputPath;
        this.outputPath = outputPath;

    }

    // Applies the gain in dB, drops any video stream and strips metadata.
    public void execute() {
        run(new String[]{"-i",
                inputPath,
                "-filter:a",
                "volume=" + volume + "dB",
                "-vn",
                "-map_metadata", "-1",
                outputPath});
    }
}
