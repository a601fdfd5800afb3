/*
 * Handles the per-file "more" menu for one audio item: set as ringtone, share, delete, delete all,
 * or show details. It keeps the row position and creation type it was created with and posts them
 * in events after a deletion is confirmed. Each action closes the menu itself, and the
 * confirmation dialogs run their callbacks after the menu is already gone.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.common.SizeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.view.CommonDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.event.TypeEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.event.TypePositionEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.view.CreationMoreView;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.view.SetAsMoreDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.io.File;

public class CreationMoreMenuPresenter
{
	private CreationMoreView	view;
	private AudioItem	audio;
	/**
	 * Creation type supplied by the adapter's type provider; it is copied into the delete events.
	 */
	private int	type;
	/**
	 * Adapter index of the row the menu was opened for; it is sent back in TypePositionEvent.
	 */
	private int	position;

	public CreationMoreMenuPresenter(CreationMoreView view, int position, AudioItem audio, int type)
	{
		this.view = view;
		this.position = position;
		this.audio = audio;
		this.type = type;
	}

	public void onMenuClick(int menuId)
	{
		// Ids not listed here are ignored and the menu stays open.
		switch (menuId)
		{
			case R.id.root_layout:
				dismiss();
				break;
			case R.id.set_as_ringtone_and_more_view:
				showSetAsDialog();
				break;
			case R.id.share_view:
				share();
				break;
			case R.id.delete_view:
				deleteAudio();
				break;
			case R.id.delete_all_view:
				deleteAll();
				break;
			case R.id.details_view:
				showDetails();
				break;
		}
	}

	private void dismiss()
	{
		view.dismiss();
	}

	private void showSetAsDialog()
	{
		// The set-as dialog is opened before this menu is dismissed, and it uses the same
		// activity.
		new SetAsMoreDialog(view.getActivity(), audio).show();
		view.dismiss();
	}

	private void share()
	{
		try
		{
			// The file is sent as an audio stream through the app's file provider, which lets the
			// receiving app read it. The menu closes whether or not the chooser opened.
			Uri uri = FileProvider.getUriForFile(view.getActivity(), view.getActivity().getPackageName() + ".fileprovider", new File(audio.getPath()));

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("audio/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			view.getActivity().startActivity(Intent.createChooser(intent, ZenteToApplication.getInstance().getString(R.string.creation_share_title)));
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
		view.dismiss();
	}

	private void deleteAudio()
	{
		// The confirmation is shown and the menu is dismissed right away, so this callback runs
		// later, with no menu open.
		new CommonDialog(view.getActivity()).setTitle(R.string.common_notice).setMessage(R.string.creation_delete_confirm_message).setNegativeText(R.string.common_no).setPositiveText(R.string.common_yes).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener()
		{
			@Override
			public void onPositiveClick(CommonDialog dialog)
			{
				if (null != audio)
				{
					File file = new File(audio.getPath());
					// A file that no longer exists counts as deleted, so the success path runs and
					// the row is still removed.
					if (file.exists() && !file.delete())
					{
						Toast.makeText(view.getActivity(), R.string.creation_delete_failed, Toast.LENGTH_LONG).show();
						return;
					}

					Toast.makeText(view.getActivity(), R.string.creation_delete_success, Toast.LENGTH_LONG).show();

					// Sent only after a successful delete; listeners use the position to drop the
					// row.
					new TypePositionEvent(position, type).post();
				}
			}
		}).show();
		view.dismiss();
	}

	private void deleteAll()
	{
		// On confirmation this callback deletes no file itself; it shows the success toast and
		// posts TypeEvent with the creation type.
		new CommonDialog(view.getActivity()).setTitle(R.string.common_notice).setMessage(R.string.creation_delete_all_confirm_message).setNegativeText(R.string.common_no).setPositiveText(R.string.common_yes).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener()
		{
			@Override
			public void onPositiveClick(CommonDialog dialog)
			{
				Toast.makeText(view.getActivity(), R.string.creation_delete_success, Toast.LENGTH_LONG).show();

				new TypeEvent(type).post();
			}
		}).show();
		view.dismiss();
	}

	private void showDetails()
	{
		if (null != audio)
		{
			String title = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_title), audio.getTitle());
			String duration = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_duration), TimeFormatter.format(audio.getDuration()));
			String size = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_size), SizeFormatter.format(audio.getSize()));
			String path = String.format(ZenteToApplication.getInstance().getString(R.string.common_audio_info_path), audio.getPath());
			StringBuffer sb = new StringBuffer();
			// The four lines are separated by a line holding a single space, which leaves a
			// visible gap between fields in the dialog.
			sb.append(title).append("\n").append(" ").append("\n").append(duration).append("\n").append(" ").append("\n").append(size).append("\n").append(" ").append("\n").append(path);

			// View.GONE hides the negative button and leaves one button.
			new CommonDialog(view.getActivity()).setTitle(R.string.creation_details).setMessageText(sb.toString()).setNegativeVisibility(View.GONE).show();
		}
		// The menu closes even when audio is null and no details are shown.
		view.dismiss();
	}
}
