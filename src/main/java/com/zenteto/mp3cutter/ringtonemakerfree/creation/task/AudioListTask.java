/*
 * Background task that hands one folder to AudioFileScanner and returns its list. The folder is
 * fixed when the task is built, so scanning a different folder needs a new task.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.task;

import com.zenteto.mp3cutter.ringtonemakerfree.base.task.BaseTask;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.util.AudioFileScanner;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.List;

/**
 * Lists the audio files of one folder in the background. The result is null when the folder is
 * missing or empty, as the scanner returns it.
 */
public class AudioListTask extends BaseTask<Void, List<AudioItem>>
{
	private String	folder;

	public AudioListTask(String folder) {
		this.folder = folder;
	}

	@Override
	protected List<AudioItem> doInBackground(Void... params) {
		// A new scanner per run, so concurrent tasks never share a scanner instance.
		return new AudioFileScanner().scanAudioFiles(folder);
	}
}
