/*
 * Builds AudioItem entries from the files directly inside one folder, reading each file's duration
 * and, when needed, its title through MediaMetadataRetriever. It also deletes every direct entry
 * of a folder.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioFileScanner {

	public List<AudioItem> scanAudioFiles(String folder) {
		File file = new File(folder);
		// A missing or empty folder gives null rather than an empty list; a folder whose files all
		// fail gives an empty list.
		if (!file.exists()) {
			return null;
		}

		File[] files = file.listFiles();
		if (null == files || files.length <= 0) {
			return null;
		}

		List<AudioItem> audios = new ArrayList<AudioItem>();
		for (File item : files) {
			AudioItem audio = new AudioItem();
			try {
				String name = item.getName();
				// For "song.mp3" this gives title "song" and extension "MP3". With no dot,
				// lastIndexOf is -1 and substring(0, -1) throws, so both are set to "".
				audio.setTitle(name.substring(0, name.lastIndexOf(".")));
				audio.setExtension(name.substring(name.lastIndexOf(".") + 1, name.length()).toUpperCase());
			} catch (Exception e) {
				audio.setTitle("");
				audio.setExtension("");
				ErrorLogger.log(e);
			}

			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(item.getAbsolutePath());
				if (TextUtils.isEmpty(audio.getTitle())) {
					// The metadata title is used only when no title could be taken from the file
					// name.
					audio.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
				}
				audio.setDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
			} catch (Exception e) {
				ErrorLogger.log(e);
				// A file without a readable, numeric duration is skipped entirely; the finally
				// block still releases the retriever first.
				continue;
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}

			audio.setSize(item.length());
			audio.setPath(item.getAbsolutePath());
			audios.add(audio);
		}

		// Reverses the order that listFiles returned; that order is not guaranteed by File.
		Collections.reverse(audios);
		return audios;
	}
	
	/**
	 * Always returns null, which fits the Void type. Failures of single deletes are not checked,
	 * and File.delete does not remove a directory that still holds files.
	 */
	public Void deleteFiles(String folder) {
			
		try {
			File file = new File(folder);
			if (!file.exists()) {
				return null;
			}
			
			File[] files = file.listFiles();
			if (null == files || files.length <= 0) {
				return null;
			}
			
			for (File item : files) {
				if (item.exists()) {
					item.delete();
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		return null;
	}
}
