package com.zenteto.mp3cutter.ringtonemakerfree.convert.command;

import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;

/**
 * Runs ffmpeg on one file. The output format is chosen by ffmpeg from the output path's extension.
 */
public class ConvertCommand extends FfmpegCommand {
    private String inputPath;
    private String outputPath;

    public ConvertCommand(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    // Drops any video stream and all metadata while re-encoding to the output's format
    public void execute() {
        run(new String[]{"-i", inputPath, "-vn", "-map_metadata", "-1", outputPath});
    }
}
