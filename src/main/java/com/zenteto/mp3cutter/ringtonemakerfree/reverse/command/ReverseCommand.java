/*
 * Builds one ffmpeg run that writes inputPath reversed to outputPath, using the inherited run and
 * whatever listener the caller set beforehand.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.reverse.command;

import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;

public class ReverseCommand extends FfmpegCommand {

    private String inputPath;
    private String outputPath;

    public ReverseCommand(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * areverse reverses the audio samples, -vn leaves out any video stream such as cover art, and
     * -map_metadata -1 copies no tags; the output format follows the outputPath extension.
     */
    public void execute() {
        // ffmpeg -i audio.mp3 -af areverse -vn -map_metadata -1 audio_reverse.mp3
        run(new String[]{"-i", inputPath, "-af", "areverse", "-vn", "-map_metadata", "-1", outputPath});
    }
}
