package com.zenteto.mp3cutter.ringtonemakerfree.split.cut;

import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;

/**
 * Splits one file into the part before startSeconds and the part from startSeconds to endSeconds.
 * Streams are copied without re-encoding.
 */
public class FfmpegCutTask extends FfmpegCommand {
    private float startSeconds; // 开始位置
    private float endSeconds;
    private String inputPath;
    private String outputBeforePath;
    private String outputAfterPath;
    private boolean tailCutStarted = false;

    public FfmpegCutTask(float startSeconds, float endSeconds, String inputPath, String outputBeforePath, String outputAfterPath) {
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
        this.inputPath = inputPath;
        this.outputBeforePath = outputBeforePath;
        this.outputAfterPath = outputAfterPath;
    }

    // After the first part is written, the second part is cut once before finishing
    @Override
    protected void nextStep() {
        if (!tailCutStarted) {
            tailCutStarted = true;
            // With -ss placed before -i, output timestamps restart at zero, so -to takes a length.
            // For example, start 30 and end 180 give -to 150.
            run(new String[]{"-ss", String.valueOf(startSeconds), "-i", inputPath, "-to", String.valueOf(endSeconds - startSeconds), "-vn", "-map_metadata", "-1", "-c", "copy", outputAfterPath});
        } else {
            super.nextStep();
        }
    }

    /**
     * Writes 0 to startSeconds into outputBeforePath and starts the job. The tail is cut on the
     * first nextStep call.
     */
    public void cutHead() {
        run(new String[]{"-ss", String.valueOf(0), "-i", inputPath, "-to", String.valueOf(startSeconds), "-vn", "-map_metadata", "-1", "-c", "copy", outputBeforePath});
    }

}
