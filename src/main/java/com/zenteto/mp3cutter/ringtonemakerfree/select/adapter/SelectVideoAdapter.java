package com.zenteto.mp3cutter.ringtonemakerfree.select.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;

import java.util.List;

/**
 * Works like the audio list, except that a play tap first tries an external video viewer. The
 * listener's onPlay is used only when starting that viewer throws.
 */
public class SelectVideoAdapter extends BaseAdapter {
    private List<VideoItem> items;
    private LayoutInflater inflater;
    private VideoItemListener listener;
    /**
     * Null until the first play tap; replaced on every tap, whether the viewer started or the
     * listener was called.
     */
    private VideoItem selectedItem;

    public SelectVideoAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list as given and redraws the list view; a null list empties it.
     */
    public void setItems(List<VideoItem> items) {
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
    public VideoItem getItemAt(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        // With no view to reuse, a row is inflated and its holder stored in the tag; a reused view
        // already carries its holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.select_video_list_item, parent, false);
            holder = new VideoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        holder.bind(this.getItemAt(position));
        return convertView;
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    public interface VideoItemListener {
        void onPlay(VideoItem item);

        void onStop(VideoItem item);
    }

    private class VideoViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView descriptionView;
        ImageView playView;
        ImageView playingView;

        public VideoViewHolder(View view) {
            this.coverView = view.findViewById(R.id.cover_view);
            this.titleView = view.findViewById(R.id.title_view);
            this.descriptionView = view.findViewById(R.id.description_view);
            this.playView = view.findViewById(R.id.play_view);
            this.playingView = view.findViewById(R.id.playing_view);
        }

        public void bind(final VideoItem item) {
            // A null item leaves the row untouched, including what a reused view showed before.
            if (item == null) {
                return;
            }

            // The path string goes to Glide as it is, without the CoverModel the audio rows use;
            // the placeholder shows until the image arrives.
            Glide.with(ZenteToApplication.getInstance())
                    .load(item.getPath())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.select_audio_cover_default))
                    .into(this.coverView);
            this.titleView.setText(item.getTitle());
            String description = String.format("%s   %s   %s", SizeFormatter.format(item.getSize()),
                    TimeFormatter.format(item.getDuration()), item.getExtension());
            this.descriptionView.setText(description);
            // Status 1 shows the play icon and stops the animation, status 2 shows the playing
            // icon and starts it; any other value changes neither, so a reused row keeps its
            // earlier icons.
            switch (item.getStatus()) {
                case 1:
                    this.playView.setVisibility(View.VISIBLE);
                    this.playingView.setVisibility(View.GONE);
                    this.getPlayingAnimation().stop();
                    break;
                case 2: {
                    this.playView.setVisibility(View.GONE);
                    this.playingView.setVisibility(View.VISIBLE);
                    this.getPlayingAnimation().start();
                }
                break;
            }

            // Set again on every bind so the click captures this row's current item rather than
            // the one a reused view showed before.
            this.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse(item.getPath()), "video/*");
                        ZenteToApplication.getInstance().startActivity(intent);
                        // Runs only after startActivity returns, so a failed start leaves the
                        // earlier item's status as it was; an earlier item whose status is not 2
                        // is not touched either.
                        if (selectedItem != null && selectedItem.getStatus() == 2) {
                            selectedItem.setStatus(1);
                            notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        // No external player available: fall back to the listener
                        if (listener != null) {
                            listener.onPlay(item);
                        }
                    }
                    // Runs after both the success and the fallback path, so the next tap compares
                    // against this item.
                    selectedItem = item;
                }
            });

            // The listener field is read at click time, so a listener set after binding still
            // receives the tap.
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
