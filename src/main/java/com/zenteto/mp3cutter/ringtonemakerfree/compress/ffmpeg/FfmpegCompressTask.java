/*
 * Builds an ffmpeg argument list that re-encodes one input file with a given channel count,
 * bitrate in bits per second and sample rate, and hands it to the inherited run.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.compress.ffmpeg;

import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;

public class FfmpegCompressTask extends FfmpegCommand {

    private int channels;
    private int bitrate;
    private int sampleRate;

    private String inputPath;
    private String outputPath;

    public FfmpegCompressTask(int channels, int bitrate, int sampleRate, String inputPath, String outputPath) {
        this.channels = channels;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;

        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void execute() {
        // -vn drops any video stream and -map_metadata -1 strips metadata. Example: 2, 128000,
        // 44100 gives -ac 2 -ab 128000 -ar 44100.
        String[] commands = new String[]{"-i", inputPath, "-ac", String.valueOf(channels), "-ab", String.valueOf(bitrate),
                "-ar", String.valueOf(sampleRate), "-vn", "-map_metadata", "-1", outputPath};
        run(commands);
    }
}
