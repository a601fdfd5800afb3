/*
 * Fills a ListView with audio rows from a caller-supplied list, reusing row views through a holder
 * kept in each view's tag. Each row shows a Glide-loaded cover from a CoverModel of the file path,
 * the title, and a line of size, duration and extension. The item's status picks whether the play
 * or the playing icon shows, and taps on those icons reach the listener set with setListener as
 * onPlay or onStop. The adapter never changes a status itself, so the icons switch only after the
 * caller updates the item and the list is redrawn.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.zenteto.mp3cutter.ringtonemakerfree.common.SizeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.glide.CoverModel;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.List;

public class SelectAudioAdapter extends BaseAdapter {
    private List<AudioItem> items;
    private LayoutInflater inflater;
    private AudioItemListener listener;

    public SelectAudioAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list as given and redraws the list view; a null list empties it.
     */
    public void setItems(List<AudioItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it stays with the position and not with the item when the
        // list changes.
        return position;
    }

    /**
     * Returns null while no list is set; an index outside the list makes List.get throw.
     */
    public AudioItem getItemAt(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioViewHolder holder;
        // With no view to reuse, a row is inflated and its holder stored in the tag; a reused view
        // already carries its holder, so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.select_audio_list_item, parent, false);
            holder = new AudioViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AudioViewHolder) convertView.getTag();
        }
        holder.bind(this.getItemAt(position));
        return convertView;
    }

    public void setListener(AudioItemListener listener) {
        this.listener = listener;
    }

    public interface AudioItemListener {
        void onPlay(AudioItem item);

        void onStop(AudioItem item);
    }

    private class AudioViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView descriptionView;
        ImageView playView;
        ImageView playingView;

        public AudioViewHolder(View view) {
            this.coverView = view.findViewById(R.id.cover_view);
            this.titleView = view.findViewById(R.id.title_view);
            this.descriptionView = view.findViewById(R.id.description_view);
            this.playView = view.findViewById(R.id.play_view);
            this.playingView = view.findViewById(R.id.playing_view);
        }

        public void bind(final AudioItem item) {
            // A null item leaves the row untouched, including what a reused view showed before.
            if (item == null) {
                return;
            }
            // The request is bound to the application object rather than the row's context; the
            // placeholder shows until the cover arrives.
            Glide.with(ZenteToApplication.getInstance())
                    .load(new CoverModel(item.getPath()))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.select_audio_cover_default))
                    .into(this.coverView);
            this.titleView.setText(item.getTitle());
            String description = String.format("%s   %s   %s", SizeFormatter.format(item.getSize()),
                    TimeFormatter.format(item.getDuration()), item.getExtension());
            this.descriptionView.setText(description);
            // Status 1 shows the play icon and stops the animation, status 2 shows the playing
            // icon and starts it; any other value changes neither, so a reused row keeps the icons
            // of its earlier item.
            switch (item.getStatus()) {
                case 1:
                    this.playView.setVisibility(View.VISIBLE);
                    this.playingView.setVisibility(View.GONE);
                    this.getPlayingAnimation().stop();
                    break;
                case 2:
                    this.playView.setVisibility(View.GONE);
                    this.playingView.setVisibility(View.VISIBLE);
                    this.getPlayingAnimation().start();
                    break;
            }
            // The click listeners are set again on every bind so they capture this row's current
            // item; the listener field is read at click time, so a listener set later still
            // receives taps.
            this.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlay(item);
                    }
                }
            });
            this.playingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStop(item);
                    }
                }
            });
        }

        /**
         * The playing icon's drawable must be an AnimationDrawable, or this cast throws.
         */
        private AnimationDrawable getPlayingAnimation() {
            return (AnimationDrawable) this.playingView.getDrawable();
        }
    }
}
