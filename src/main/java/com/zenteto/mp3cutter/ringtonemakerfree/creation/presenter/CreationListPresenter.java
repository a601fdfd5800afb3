/*
 * Loads the audio files of one folder through an AudioListTask and turns the result into view
 * states. The task calls onStart, then onSuccess or onFailure, and the presenter shows loading,
 * then the list or the empty state.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.presenter;

import com.zenteto.mp3cutter.ringtonemakerfree.base.task.BaseTask;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.AudioListView;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.task.AudioListTask;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.List;

public class CreationListPresenter
{
	private AudioListView	view;
	private AudioListTask	loader;

	private BaseTask.Callback<List<AudioItem>> callback = new BaseTask.Callback<List<AudioItem>>()
	{
		@Override
		public void onSuccess(List<AudioItem> result)
		{
			// A null result and an empty list both lead to the empty state, the same as a failure.
			if (null != result && result.size() > 0){
				view.showAudios(result);
			} else {
				view.showEmpty();
			}
		}

		@Override
		public void onStart()
		{
			view.showLoading();
		}

		@Override
		public void onFailure()
		{
			view.showEmpty();
		}

	};
	
	public CreationListPresenter(AudioListView view, String folder) {
		this.view = view;
		this.loader = new AudioListTask(folder);
		loader.setCallback(callback);
	}
	
	public void load() {
		// Runs the task built in the constructor with no arguments; results arrive through the
		// callback.
		loader.start(new Void[0]);
	}
}
