/*
 * Sets up the creation screen from the launching Intent. It builds thirteen tool pages in a fixed
 * order and selects the one matching the intent's FROM code. A missing intent or FROM value closes
 * the page. It also forwards selected audio to the view and handles the back button.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.presenter;

import android.content.Intent;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.core.Initializer;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CompressFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.ConvertFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationView;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.MergeFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.MixFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.MuteFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.RemoveFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.ReverseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.SpeedFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.SplitFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.TagFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.TrimFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.VideoFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.VolumeFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.event.AudioSelectedEvent;

import java.util.ArrayList;
import java.util.List;

public class CreationMainPresenter
{
	private CreationView view;
	private int fromType;

	public CreationMainPresenter(CreationView view) {
		this.view = view;
		// Runs the shared initializer as soon as the presenter exists, before any intent is
		// handled.
		Initializer.initialize();
	}

	public void handleIntent(Intent intent) {
		if (intent == null) {
			view.closePage();
			return;
		}

		// 10001 is both the default and a closing code, so an intent without FROM closes the page
		// just as an explicit 10001 does.
		fromType = intent.getIntExtra("FROM", 10001);
		if (10001 == fromType) {
			view.closePage();
			return;
		}

		// The order of these adds is fixed by the page indexes selected below: Trim is 0, Merge 1,
		// and so on to Volume at 12.
		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		fragments.add(TrimFragment.newInstance());
		fragments.add(MergeFragment.newInstance());
		fragments.add(ConvertFragment.newInstance());
		fragments.add(VideoFragment.newInstance());
		fragments.add(MixFragment.newInstance());
		fragments.add(CompressFragment.newInstance());
		fragments.add(TagFragment.newInstance());
		fragments.add(SplitFragment.newInstance());
		fragments.add(ReverseFragment.newInstance());
		fragments.add(SpeedFragment.newInstance());
		fragments.add(RemoveFragment.newInstance());
		fragments.add(MuteFragment.newInstance());
		fragments.add(VolumeFragment.newInstance());
		view.showFragments(fragments);

		// Each code 10002 to 10014 maps to page fromType - 10002; for example 10005 selects page
		// 3, VideoFragment. Any other code shows the pages but selects none.
		if (10002 == fromType) {
			view.selectPage(0);
		} else if (10003 == fromType) {
			view.selectPage(1);
		} else if (10004 == fromType) {
			view.selectPage(2);
		} else if (10005 == fromType) {
			view.selectPage(3);
		} else if (10006 == fromType) {
			view.selectPage(4);
		} else if (10007 == fromType) {
			view.selectPage(5);
		} else if (10008 == fromType) {
			view.selectPage(6);
		} else if (10009 == fromType) {
			view.selectPage(7);
		} else if (10010 == fromType) {
			view.selectPage(8);
		} else if (10011 == fromType) {
			view.selectPage(9);
		} else if (10012 == fromType) {
			view.selectPage(10);
		} else if (10013 == fromType) {
			view.selectPage(11);
		} else if (10014 == fromType) {
			view.selectPage(12);
		}
	}

	/**
	 * Ignores a null event and an event without an audio item.
	 */
	public void onAudioSelected(AudioSelectedEvent audioSelectedEvent) {
		if (null != audioSelectedEvent && null != audioSelectedEvent.getAudio()) {
			view.showAudio(audioSelectedEvent.getAudio());
		}
	}

	/**
	 * Only the back view is handled; other ids do nothing.
	 */
	public void onClick(int viewId) {
		if (viewId == R.id.back_view) {
			goBack();
		}
	}

	private void goBack() {
		view.closePage();
	}
}
