/*
 * Builds one ffmpeg argument list that feeds every input path through the concat filter and writes
 * the single audio result to outputPath. The finished list is then handed to the inherited run.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge.task;

import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins audio files, in list order, into one file whose format follows outputPath's extension.
 */
public class AudioMerger extends FfmpegCommand {

    private List<String> paths;
    private String outputPath;

    public AudioMerger(List<String> paths, String outputPath) {
        this.paths = paths;
        this.outputPath = outputPath;
    }

    public void execute() {
        List<String> command = new ArrayList<>();
        StringBuffer concatFilter = new StringBuffer();
        // Each filter label [i:0] points at the i-th -i argument, which is why both come from the
        // same loop in the same order.
        for (int i = 0; i < paths.size(); i++) {
            command.add("-i");
            command.add(paths.get(i));
            // With three inputs the filter becomes "[0:0][1:0][2:0]concat=n=3:v=0:a=1[out]": audio
            // only, no video.
            concatFilter.append("[" + i + ":0]");
        }
        concatFilter.append("concat=n=" + paths.size() + ":v=0:a=1[out]");
        command.add("-filter_complex");
        command.add(concatFilter.toString());
        command.add("-map");
        command.add("[out]");
        // -vn keeps video streams, such as embedded cover images, out of the output.
        command.add("-vn");
        // "-1" drops all metadata from the output.
        command.add("-map_metadata");
        command.add("-1");
        command.add(outputPath);
        run(command.toArray(new String[]{}));
    }
}
