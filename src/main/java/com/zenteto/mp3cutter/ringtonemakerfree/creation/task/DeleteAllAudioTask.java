/*
 * Background task that runs AudioFileScanner.deleteFiles on one folder chosen at construction.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.task;

import com.zenteto.mp3cutter.ringtonemakerfree.base.task.BaseTask;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.util.AudioFileScanner;

/**
 * Deletes the files directly inside one folder in the background; no callback is needed.
 */
public class DeleteAllAudioTask extends BaseTask<Void, Void>
{
	private String	folder;

	public DeleteAllAudioTask(String folder) {
		this.folder = folder;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The Void result carries no outcome, so a listener learns only that the run ended.
		return new AudioFileScanner().deleteFiles(folder);
	}
}
