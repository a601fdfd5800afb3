/*
 * Handles the set-as menu for one audio item, mapping each button to a RingtoneManager type and
 * passing the file path and title to RingtoneSetter. Every action closes the menu first, then
 * stops unless the write-settings permission check passes.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.presenter;

import android.media.RingtoneManager;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.common.PermissionUtil;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.util.RingtoneSetter;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.view.SetAsView;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

public class RingtoneActionPresenter
{
	private SetAsView	view;
	private AudioItem	audio;

	public RingtoneActionPresenter(SetAsView view, AudioItem audio) {
		this.view = view;
		this.audio = audio;
	}

	/**
	 * The root layout closes the menu; ids not listed do nothing.
	 */
	public void onClick(int viewId) {
		switch (viewId) {
			case R.id.root_layout:
				dismiss();
				break;
			case R.id.ringtone_view:
				setAsRingtone();
				break;
			case R.id.notification_view:
				setAsNotification();
				break;
			case R.id.alarm_tone_view:
				setAsAlarm();
				break;
		}
	}

	private void dismiss() {
		view.dismiss();
	}

	private void setAsRingtone() {
		// The menu is closed before the permission check, so it is gone whether or not the
		// ringtone is set.
		view.dismiss();
		// When the check fails the method returns without setting anything; what the check shows
		// the user is up to PermissionUtil.
		if (!PermissionUtil.checkWriteSettingsPermission(view.getActivity())) {
			return;
		}

		try {
			RingtoneSetter setter = new RingtoneSetter();
			setter.setAs(RingtoneManager.TYPE_RINGTONE, audio.getPath(), audio.getTitle());
		} catch (Exception e) {
			// RingtoneSetter logs its own failures; this catch covers anything thrown before or
			// around that, such as a null audio.
			ErrorLogger.log(e);
		}
	}

	private void setAsAlarm() {
		view.dismiss();
		if (!PermissionUtil.checkWriteSettingsPermission(view.getActivity())) {
			return;
		}

		try {
			RingtoneSetter setter = new RingtoneSetter();
			setter.setAs(RingtoneManager.TYPE_ALARM, audio.getPath(), audio.getTitle());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private void setAsNotification() {
		view.dismiss();
		if (!PermissionUtil.checkWriteSettingsPermission(view.getActivity())) {
			return;
		}

		try {
			RingtoneSetter setter = new RingtoneSetter();
			setter.setAs(RingtoneManager.TYPE_NOTIFICATION, audio.getPath(), audio.getTitle());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
