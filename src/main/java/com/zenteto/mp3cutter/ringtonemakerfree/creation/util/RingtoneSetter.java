/*
 * Registers an audio file in MediaStore and makes it the device default for one ringtone type. It
 * builds the flags and toast text from the type, removes any media row that has the same path,
 * inserts a new row, and on success sets it as the default and shows a toast.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.util;

import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;

public class RingtoneSetter
{
	public RingtoneSetter() {
	}

	/**
	 * type should be RingtoneManager.TYPE_RINGTONE, TYPE_NOTIFICATION or TYPE_ALARM; any other
	 * value leaves all three flags false and the toast text empty.
	 */
	public void setAs(int type, String path, String title) {

		// Only one flag becomes true, chosen by the switch below.
		boolean isRingtone = false;
		boolean isNotification = false;
		boolean isAlarm = false;
		String message = "";

		switch (type) {
			case RingtoneManager.TYPE_RINGTONE:
				isRingtone = true;
				message = ZenteToApplication.getInstance().getString(R.string.creation_ringtone_set);
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				isNotification = true;
				message = ZenteToApplication.getInstance().getString(R.string.creation_notification_set);
				break;
			case RingtoneManager.TYPE_ALARM:
				isAlarm = true;
				message = ZenteToApplication.getInstance().getString(R.string.creation_alarm_set);
				break;
		}

		ContentValues content = new ContentValues();
		// The path goes into the DATA column, which the delete below also matches on.
		content.put(MediaStore.MediaColumns.DATA, path);
		content.put(MediaStore.MediaColumns.TITLE, title);
		content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		content.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
		content.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
		content.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);

		try {
			// replace any existing media entry for this file
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
			ZenteToApplication.getInstance().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[] { path });

			Uri newUri = ZenteToApplication.getInstance().getContentResolver().insert(uri, content);
			// When the insert returns null the default is left unchanged, but the toast below is
			// still shown.
			if (null != newUri) {
				RingtoneManager.setActualDefaultRingtoneUri(ZenteToApplication.getInstance(), type, newUri);
			}

			// The toast uses the application context, so it works after the menu that started this
			// has closed.
			Toast.makeText(ZenteToApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

}
