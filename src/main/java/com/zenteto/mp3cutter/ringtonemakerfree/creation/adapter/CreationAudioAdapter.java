/*
 * Backs a ListView of audio files, inflating one row per AudioItem and filling it with a
 * Glide-loaded cover, the title and a size/duration/extension line. The list comes in through
 * setItems and is dropped by clear. Tapping a row's play icon posts an AudioSelectedEvent. Tapping
 * its more icon opens a CreationMoreDialog for that position, using the type that the registered
 * CreationTypeProvider reports at click time. removeItem edits the shared list in place, so row
 * positions shift after each removal.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.ErrorLogger;
import com.zenteto.mp3cutter.ringtonemakerfree.common.SizeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.event.AudioSelectedEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.view.CreationMoreDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.glide.CoverModel;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.List;

public class CreationAudioAdapter extends BaseAdapter
{
	// -------------------------------------------------Private
	// Attributes-----------------------------------------------------
	private Activity				activity;
	private LayoutInflater	inflater;
	private List<AudioItem>	items;
	/**
	 * Read only inside the more-button click, so setTypeProvider must be called before any row's
	 * more icon can be tapped.
	 */
	private CreationTypeProvider typeProvider;

	// -------------------------------------------------Constructor------------------------------------------------------
	public CreationAudioAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	// -------------------------------------------------Override
	// Methods------------------------------------------------------
	@Override
	public int getCount() {
		// A null list, either before setItems or after clear, counts as zero rows, so getView is
		// never asked for a row.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids are not stable across removeItem calls.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getAudio(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Android hands back a recycled row when it can, so the ViewHolder stored in the tag
		// spares the findViewById lookups; every field below is rewritten so nothing from the
		// row's earlier audio stays.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.creation_audio_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AudioItem audio = getAudio(position);
		if (null != audio) {
			// cover
			Glide.with(ZenteToApplication.getInstance()).load(new CoverModel(audio.getPath())).apply(new RequestOptions().placeholder(R.mipmap.select_audio_cover_default)).into(holder.coverView);

			// title
			holder.titleView.setText(audio.getTitle());

			// size, duration, extension
			String size = SizeFormatter.format(audio.getSize());
			String duration = TimeFormatter.format(audio.getDuration());
			String extension = audio.getExtension();
			// Joins the three parts with three spaces each, giving text shaped like "<size>
			// <duration>   MP3".
			String description = String.format("%s   %s   %s", size, duration, extension);
			holder.descriptionView.setText(description);

			// play
			holder.playView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Listeners are set again on every bind because the row may be recycled; the
					// final audio and position captured here belong to the row now shown.
					new AudioSelectedEvent(audio).post();
				}
			});

			// more
			holder.moreView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// The position passed on is the adapter index at bind time, which the menu
					// later hands back when it asks for a row to be removed.
					new CreationMoreDialog(activity, position, audio, typeProvider.getType()).show();
				}
			});
		}
		return convertView;
	}

	// --------------------------------------------------------------Public
	// Methods--------------------------------------------------------
	public AudioItem getAudio(int position) {
		// When a list is set, an index outside it throws IndexOutOfBoundsException instead of
		// returning null.
		return (items == null) ? null : items.get(position);
	}

	public void removeItem(int position) {
		try {
			// An index at or past the end is ignored; a negative index passes the size check,
			// throws, and is caught and logged.
			if (null != items && items.size() > position) {
				// The list is the caller's own object from setItems, held without a copy, so the
				// removal is also seen by whoever else holds it.
				items.remove(position);
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void clear() {
		// Leaves the adapter in the same state as before the first setItems: zero rows.
		items = null;
		notifyDataSetChanged();
	}

	public void setItems(List<AudioItem> items) {
		// The list is kept by reference, not copied.
		this.items = items;
		notifyDataSetChanged();
	}

	// -------------------------------------------------Inner
	// Classes--------------------------------------------------------
	public class ViewHolder
	{
		public ImageView	coverView;
		public TextView	titleView;
		public TextView	descriptionView;
		public ImageView	playView;
		public ImageView	moreView;

		/**
		 * Looks up the five child views once per inflated row; the ids must exist in
		 * creation_audio_list_item or the fields stay null.
		 */
		public ViewHolder(View baseView) {
			coverView = baseView.findViewById(R.id.cover_view);
			titleView = baseView.findViewById(R.id.title_view);
			descriptionView = baseView.findViewById(R.id.description_view);
			playView = baseView.findViewById(R.id.play_view);
			moreView = baseView.findViewById(R.id.more_view);
		}
	}

	// -------------------------------------------------Listener
	// Classes--------------------------------------------------------
	public interface CreationTypeProvider
	{
		/**
		 * Queried each time a more menu opens, so the value can change between clicks.
		 */
		public int getType();
	}

	public void setTypeProvider(CreationTypeProvider typeProvider) {
		this.typeProvider = typeProvider;
	}
}
