/*
 * Backs a draggable RecyclerView of the chosen audio files, reading the count and each item from
 * the SelectionManager singleton instead of holding its own list. Rows show cover, title and a
 * size, duration and extension line as in the audio list, plus a remove icon that deletes the item
 * from the manager and posts a SelectionEvent with false. A drag may start only when the touch
 * lands on the row's drag handle, each move is written to the manager through moveItem at once,
 * and the whole list is redrawn when a drag starts and when it ends. Every drop position is
 * accepted.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.SizeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.glide.CoverModel;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.touch.ViewHitTest;
import com.zenteto.mp3cutter.ringtonemakerfree.select.event.SelectionEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.select.selection.SelectionManager;

public class SelectedAudioAdapter extends RecyclerView.Adapter
        implements DraggableItemAdapter {
    private LayoutInflater inflater;

    public SelectedAudioAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // Stable ids are declared here; the ids getItemId returns are the row positions.
        this.setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Forwards to the typed method; onBindViewHolder and the drag callbacks cast holders back
        // to SelectedAudioViewHolder, so every holder must come from createItemViewHolder.
        return this.createItemViewHolder(parent, viewType);
    }

    public SelectedAudioViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = this.inflater.inflate(R.layout.select_audio_selected_list_item, parent, false);
        return new SelectedAudioViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemViewHolder((SelectedAudioViewHolder) holder, position);
    }

    public void bindItemViewHolder(SelectedAudioViewHolder holder, int position) {
        final AudioItem item = getSelectedItem(position);
        // A null item from the manager leaves the row unbound, keeping whatever a reused holder
        // showed.
        if (item != null) {
            Glide.with(ZenteToApplication.getInstance())
                    .load(new CoverModel(item.getPath()))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.select_audio_cover_default))
                    .into(holder.coverView);
            holder.titleView.setText(item.getTitle());
            String description = String.format("%s   %s   %s", SizeFormatter.format(item.getSize()),
                    TimeFormatter.format(item.getDuration()), item.getExtension());
            holder.descriptionView.setText(description);
            // Set on every bind so the tap removes this row's current item; the adapter sends no
            // notify call of its own here, the event posted after the removal being its only
            // signal.
            holder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectionManager.getInstance().removeItem(item);
                    new SelectionEvent(false).post();
                }
            });
        }
    }

    public AudioItem getSelectedItem(int position) {
        return SelectionManager.getInstance().getItem(position);
    }

    @Override
    public int getItemCount() {
        // Read from the manager on each call, so the count follows the shared selection rather
        // than a copy.
        return SelectionManager.getInstance().getCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        return this.isOnDragHandle((SelectedAudioViewHolder) holder, position, x, y);
    }

    // True when the touch point lies on the drag handle.
    public boolean isOnDragHandle(SelectedAudioViewHolder holder, int position, int x, int y) {
        // Subtracting the root layout's position and translation moves the touch point into that
        // layout's coordinates, e.g. x 50 with offsetX 14 tests point 36 against the handle.
        final View layoutView = holder.rootLayout;
        // The translation is rounded to the nearest pixel. For example, left 10 and translation
        // 3.6 give 10 + 4, so the offset is 14.
        int offsetX = layoutView.getLeft() + Math.round(layoutView.getTranslationX());
        int offsetY = layoutView.getTop() + Math.round(layoutView.getTranslationY());
        return ViewHitTest.isPointInView(holder.dragView, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        return this.getItemDraggableRange((SelectedAudioViewHolder) holder, position);
    }

    public ItemDraggableRange getItemDraggableRange(SelectedAudioViewHolder holder, int position) {
        // Null sets no range limit on where a row may be dragged.
        return null;
    }

    /*
     * implement DraggableItemAdapter methods
     */
    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // The move is written to the shared selection at once, so getSelectedItem already returns
        // the new order while the drag goes on.
        SelectionManager.getInstance().moveItem(fromPosition, toPosition);
    }

    @Override
    public void onItemDragStarted(int position) {
        // Redraws every row so each is bound again from the manager's current order.
        this.notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Redraws every row after the drop, whatever the result flag, so the rows match the
        // manager's final order.
        this.notifyDataSetChanged();
    }

    /*
     * view holder
     */
    public class SelectedAudioViewHolder extends AbstractDraggableItemViewHolder {
        /**
         * Holds the row's views; rootLayout and dragView serve the drag-handle hit test, the rest
         * are filled by bindItemViewHolder.
         */
        public LinearLayout rootLayout;
        public ImageView dragView;
        public ImageView coverView;
        public TextView titleView;
        public TextView descriptionView;
        public ImageView removeView;

        public SelectedAudioViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.root_layout);
            this.dragView = itemView.findViewById(R.id.drag_view);
            this.coverView = itemView.findViewById(R.id.cover_view);
            this.titleView = itemView.findViewById(R.id.title_view);
            this.descriptionView = itemView.findViewById(R.id.description_view);
            this.removeView = itemView.findViewById(R.id.remove_view);
        }
    }
}
