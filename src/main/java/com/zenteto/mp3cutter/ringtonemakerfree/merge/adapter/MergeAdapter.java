/*
 * Binds AudioItem rows for the merge list and reorders them in two ways. One is dragging a row's
 * handle through the drag-drop library. The other is each row's more dialog, whose ReorderCallback
 * calls all end in onMoveItem or removeItem. The adapter holds the list it is given, not a copy.
 * Every change calls notifyDataSetChanged, and setItems, appendItems and removeItem also report
 * emptiness to EmptyStateListener. Play and stop taps go out through ItemActionListener, which
 * removeItem also uses to stop an item that was playing.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.SizeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.glide.CoverModel;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.presenter.ReorderController;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.touch.ViewHitTest;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.view.MergeMoreDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.ArrayList;

public class MergeAdapter extends RecyclerView.Adapter<MergeAdapter.ItemViewHolder>
        implements DraggableItemAdapter<MergeAdapter.ItemViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Null until setItems or appendItems runs. While it is null the count is 0 and getItem returns
     * null.
     */
    private ArrayList<AudioItem> items;
    private ItemActionListener itemActionListener;
    private EmptyStateListener emptyStateListener;

    /**
     * The dialog works out both positions for each kind of move, so the four move methods differ
     * only in name and all call onMoveItem. removeAt goes to removeItem.
     */
    private ReorderController.ReorderCallback reorderCallback = new ReorderController.ReorderCallback() {
        @Override
        public void swapWithNext(int fromPosition, int toPosition) {
            onMoveItem(fromPosition, toPosition);
        }

        @Override
        public void swapWithPrevious(int fromPosition, int toPosition) {
            onMoveItem(fromPosition, toPosition);
        }

        @Override
        public void moveToEnd(int fromPosition, int toPosition) {
            onMoveItem(fromPosition, toPosition);
        }

        @Override
        public void moveToStart(int fromPosition, int toPosition) {
            onMoveItem(fromPosition, toPosition);
        }

        @Override
        public void removeAt(int position) {
            removeItem(position);
        }
    };

    public MergeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        setHasStableIds(true);
    }

    //region Items manager
    public void setItems(ArrayList<AudioItem> items) {
        this.items = items;

        notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (emptyStateListener == null)
            return;

        if (getItemCount() > 0) {
            emptyStateListener.onNotEmpty();
        } else {
            emptyStateListener.onEmpty();
        }
    }

    /**
     * Example: with 2 rows, appending 3 gives 5 rows and onNotEmpty. With no list yet, appending
     * an empty list creates an empty one and onEmpty fires.
     */
    public void appendItems(ArrayList<AudioItem> items) {
        if (this.items != null) {
            this.items.addAll(items);
        } else {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }

        notifyDataSetChanged();
        updateEmptyState();
    }
    //endregion

    //region ViewHolder manager
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies the layout params, and false leaves attaching the row to
        // RecyclerView.
        View view = inflater.inflate(R.layout.merge_list_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final AudioItem item = getItem(position);
        if (item == null)
            return;

        // The request is tied to the application rather than to this screen. The default cover
        // shows until the item's cover loads.
        Glide.with(ZenteToApplication.getInstance()).load(new CoverModel(item.getPath()))
                .apply(new RequestOptions().placeholder(R.mipmap.select_audio_cover_default))
                .into(holder.coverView);
        holder.titleView.setText(item.getTitle());
        String description = String.format("%s   %s   %s", SizeFormatter.format(item.getSize()), TimeFormatter.format(item.getDuration()), item.getExtension());
        holder.descriptionView.setText(description);
        // 1: stopped, 2: playing
        switch (item.getStatus()) {
            case 1:
                holder.playView.setVisibility(View.VISIBLE);
                holder.playingView.setVisibility(View.GONE);
                holder.getPlayingAnimation().stop();
                break;
            case 2:
                holder.playView.setVisibility(View.GONE);
                holder.playingView.setVisibility(View.VISIBLE);
                holder.getPlayingAnimation().start();
                break;
        }

        // Listeners are set on each bind and capture this row's item, so a recycled holder always
        // acts on the item it now shows. With no listener set, the tap does nothing.
        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemActionListener != null)
                    itemActionListener.onPlay(item);
            }
        });

        holder.playingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemActionListener != null)
                    itemActionListener.onStop(item);
            }
        });

        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at the last bind. Every change calls
                // notifyDataSetChanged and rebinds the rows, so it matches the row's current
                // place.
                MergeMoreDialog dialog = new MergeMoreDialog(context, position, getItemCount());
                dialog.setReorderCallback(reorderCallback);
                dialog.show();
            }
        });
    }

    /**
     * When a list is present, an out-of-range position throws IndexOutOfBoundsException from
     * ArrayList.
     */
    public AudioItem getItem(int position) {
        return items == null ? null : items.get(position);
    }
    //endregion

    //region DraggableList implement
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean onCheckCanStartDrag(ItemViewHolder holder, int position, int x, int y) {
        View containerView = holder.rootLayout;
        // Converts the touch point into coordinates inside rootLayout, including its translation.
        // The translation is rounded to the nearest pixel, e.g. 3.6 becomes 4 and -3.6 becomes -4.
        int touchX = x - (containerView.getLeft() + Math.round(containerView.getTranslationX()));
        int touchY = y - (containerView.getTop() + Math.round(containerView.getTranslationY()));

        // A drag starts only when isPointInView reports the point inside dragView, so touches
        // elsewhere on the row do not begin one.
        return ViewHitTest.isPointInView(holder.dragView, touchX, touchY);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition)
            return;

        if (items == null)
            return;
        AudioItem item = items.remove(fromPosition);
        items.add(toPosition, item);
        notifyDataSetChanged();
    }

    private void removeItem(int position) {
        if (items == null)
            return;
        // A playing row (status 2) is stopped through the listener after it leaves the list.
        // Removing the last row brings the count to 0 and fires onEmpty.
        AudioItem item = items.remove(position);
        if (item != null && item.getStatus() == 2 && itemActionListener != null)
            itemActionListener.onStop(item);
        notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }
    //endregion

    //region Drag range
    @Override
    public ItemDraggableRange onGetItemDraggableRange(ItemViewHolder holder, int position) {
        return null;
    }
    //endregion

    //region Listener setter
    public void setEmptyStateListener(EmptyStateListener listener) {
        this.emptyStateListener = listener;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }
    //endregion

    //region Listener interface
    public interface EmptyStateListener {

        void onNotEmpty();

        void onEmpty();
    }

    public interface ItemActionListener {

        void onPlay(AudioItem item);

        void onStop(AudioItem item);
    }
    //endregion

    //region View Holder
    public class ItemViewHolder extends AbstractDraggableItemViewHolder {

        public LinearLayout rootLayout;
        public ImageView dragView;
        public ImageView coverView;
        public TextView titleView;
        public TextView descriptionView;
        public ImageView playView;
        public ImageView playingView;
        public ImageView moreView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            dragView = itemView.findViewById(R.id.drag_view);
            coverView = itemView.findViewById(R.id.cover_view);
            titleView = itemView.findViewById(R.id.title_view);
            descriptionView = itemView.findViewById(R.id.description_view);
            playView = itemView.findViewById(R.id.play_view);
            playingView = itemView.findViewById(R.id.playing_view);
            moreView = itemView.findViewById(R.id.more_view);
        }

        /**
         * The cast requires playingView's drawable to be an AnimationDrawable. onBindViewHolder
         * starts or stops it according to the item's status.
         */
        public AnimationDrawable getPlayingAnimation() {
            return (AnimationDrawable)playingView.getDrawable();
        }
    }
    //endregion
}
