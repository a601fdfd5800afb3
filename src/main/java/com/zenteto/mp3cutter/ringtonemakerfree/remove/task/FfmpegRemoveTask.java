/*
 * Removes a span from an audio file with three sequential ffmpeg runs: a stream copy of the part
 * before removeStart, a stream copy of the part after removeEnd, and a concat filter that joins
 * both into outputPath. The two done flags tell nextStep which run to launch, and onOutputLine
 * uses them to report progress only during the join, with both parts' durations summed as the
 * total.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.remove.task;

import android.text.TextUtils;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.ffmpeg.FfmpegCommand;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains three ffmpeg runs: extractFirstPart starts the chain, the first two nextStep calls launch
 * the next runs, and the third reports success.
 */
public class FfmpegRemoveTask extends FfmpegCommand {

  private float removeStart;
  private float removeEnd;
  private float audioDurationMs;
  private String inputPath;
  private String firstPartPath;
  private String secondPartPath;
  private String outputPath;
  private boolean firstPartDone = false;
  private boolean secondPartDone = false;
  /**
   * Counts positive durations parsed during the join; with two inputs it is expected to reach 2.
   */
  private int durationCount = 0;

  public FfmpegRemoveTask(float removeStart,float removeEnd, float audioDurationMs, String inputPath, String firstPartPath, String secondPartPath, String outputPath) {
    this.removeStart = removeStart;
    this.removeEnd = removeEnd;
    this.audioDurationMs = audioDurationMs;
    this.inputPath = inputPath;
    this.firstPartPath = firstPartPath;
    this.secondPartPath = secondPartPath;
    this.outputPath = outputPath;
  }

  public void extractFirstPart() {
    // -c copy copies streams without re-encoding, and -to removeStart ends the first part where
    // the removed span begins.
    String[] command = new String[]{"-ss", String.valueOf(0), "-i", inputPath,
        "-to", String.valueOf(removeStart), "-c", "copy", firstPartPath};
    run(command);
  }

  @Override
  protected void onOutputLine(String line) {
    if (!firstPartDone || !secondPartDone) {
      // only the final concat step reports progress
      return;
    }
    if (listener == null) {
      return;
    }
    if (TextUtils.isEmpty(line)) {
      return;
    }
    String trimmedLine = line.trim();
    int duration = parseDuration(trimmedLine);
    // Each input's duration adds to the total, so parts of 40000 and 80000 give a total of 120000.
    if (duration > 0) {
      totalDuration += duration;
      durationCount++;
    }
    if (totalDuration <= 0) {
      return;
    }
    int time = parseTime(trimmedLine);
    // Example: time 30000 of total 120000 gives 25.
    int percentage = (int) (time * 1.0f / totalDuration * 100);
    if (percentage < 0) {
      percentage = 0;
    }
    // Time 130000 of 120000 gives 108, reported as 100 with the shown time capped at 120000.
    if (percentage > 100) {
      percentage = 100;
    }
    if (time > totalDuration) {
      time = totalDuration;
    }
    // Until both durations are counted, lines without a positive time are dropped, so a partial
    // total is not shown as zero progress.
    if (durationCount < 2 && time <= 0) {
      return;
    }
    String progressTip = String
        .format(ZenteToApplication.getInstance().getString(R.string.progress_value),
            percentage, TimeFormatter.format(time), TimeFormatter.format(totalDuration));
    listener.onProgress(progressTip);
  }

  @Override
  protected void nextStep() {
    if (!firstPartDone) {
      firstPartDone = true;
      // With -ss before -i the seek applies to the input and -to counts from there, so the length
      // after removeEnd is passed; 120 and 50 give 70.
      String[] command = new String[]{"-ss", String.valueOf(removeEnd), "-i", inputPath , "-to",
          String.valueOf(audioDurationMs - removeEnd), "-c", "copy", secondPartPath};
      run(command);

    } else if (!secondPartDone) {
      secondPartDone = true;
      // Reset so the join counts only its own two input durations.
      durationCount = 0;
      // join both extracted parts into the output file
      List<String> command = new ArrayList<>();
      List<String> inputList = new ArrayList<String>();
      inputList.add(firstPartPath);
      inputList.add(secondPartPath);
      int fileCount = inputList.size();
      StringBuffer concatFilter = new StringBuffer();
      for (int i = 0; i < inputList.size(); i++) {
        command.add("-i");
        command.add(inputList.get(i));
        concatFilter.append("["+i+":0]");
      }
      command.add("-filter_complex");
      // For two inputs the filter reads [0:0][1:0]concat=n=2:v=0:a=1[out], joining the first
      // stream of each as audio only.
      concatFilter.append("concat=" + "n="+fileCount+":"+"v=0:a=1[out]");
      command.add(concatFilter.toString());
      command.add("-map");
      command.add("[out]");
      // -vn drops any video and -map_metadata -1 strips metadata from the output.
      command.add("-vn");
      command.add("-map_metadata");
      command.add("-1");
      command.add(outputPath);
      run(command.toArray(new String[]{}));
    } else {
      super.nextStep();
    }
  }
}
