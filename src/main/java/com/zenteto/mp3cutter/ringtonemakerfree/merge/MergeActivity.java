/*
 * Hosts the merge list: a vertical RecyclerView whose MergeAdapter is wrapped by
 * RecyclerViewDragDropManager so rows can be dragged into a new order. An empty layout is shown
 * instead of the list when it has no rows. MergePresenter receives the intent, button taps, play
 * and stop requests and AudioListState events from EventBus, and it drives the list back through
 * the MergeView methods. The activity registers with the bus in initData and unregisters in
 * onDestroy, and the drag manager lives from initViews until onDestroy.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.adapter.MergeAdapter;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.event.AudioListState;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.presenter.MergePresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MergeActivity extends BaseActivity implements MergeView {

    private ImageView backButton;
    private ImageView saveButton;
    private RecyclerView listView;
    private RecyclerView.LayoutManager layoutManager;
    private MergeAdapter adapter;

    private RecyclerViewDragDropManager dragManager;
    private RecyclerView.Adapter wrappedAdapter;

    private LinearLayout emptyLayout;
    private ImageView creationsView;
    private ImageView selectView;

    private MergePresenter presenter;

    //region Life circle
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_merge);
        backButton = findViewById(R.id.back_view);
        backButton.setOnClickListener(clickListener);
        saveButton = findViewById(R.id.save_view);
        saveButton.setOnClickListener(clickListener);
        listView = findViewById(R.id.merge_list_view);

        // init recycler view
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // Listeners are set on MergeAdapter before it is wrapped. The RecyclerView receives the
        // wrapper rather than MergeAdapter, so the drag manager sits between the list and every
        // adapter call.
        dragManager = new RecyclerViewDragDropManager();
        adapter = new MergeAdapter(this);
        adapter.setEmptyStateListener(emptyStateListener);
        adapter.setItemActionListener(itemActionListener);
        // wrap for dragging
        wrappedAdapter = dragManager.createWrappedAdapter(adapter);
        listView.setAdapter(wrappedAdapter);
        dragManager.attachRecyclerView(listView);

        emptyLayout = findViewById(R.id.empty_layout);
        creationsView = findViewById(R.id.my_creations_view);
        creationsView.setOnClickListener(clickListener);
        selectView = findViewById(R.id.select_audio_view);
        selectView.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        presenter = new MergePresenter(this);
        // Registration comes after the presenter is assigned, so onMergeSelectAudioEvent never
        // runs with a null presenter.
        presenter.loadIntent(getIntent());

        EventBusHelper.register(this);
    }
    //endregion

    //region Bus event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeSelectAudioEvent(AudioListState audioListState) {
        presenter.addAudios(audioListState);
    }
    //endregion

    //region Click events
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.handleClick(view.getId());
        }
    };
    //endregion

    //region List events
    private MergeAdapter.EmptyStateListener emptyStateListener = new MergeAdapter.EmptyStateListener() {
        @Override
        public void onNotEmpty() {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public void onEmpty() {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    };

    private MergeAdapter.ItemActionListener itemActionListener = new MergeAdapter.ItemActionListener() {
        @Override
        public void onPlay(AudioItem item) {
            // The row's play icon plays that item through the presenter, and the playing icon
            // stops it.
            presenter.playAudio(item);
        }

        @Override
        public void onStop(AudioItem item) {
            presenter.stopAudio(item);
        }
    };
    //endregion

    //region MergeView method
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * The adapter keeps this list object rather than a copy, so its later drags and removals
     * change the list passed here.
     */
    @Override
    public void showItems(ArrayList<AudioItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void addItems(ArrayList<AudioItem> items) {
        adapter.appendItems(items);
    }

    /**
     * Rebinds every row, which is how a changed play status shows up as the play or playing icon.
     */
    @Override
    public void refreshItems() {
        adapter.notifyDataSetChanged();
    }
    //endregion

    //region Override methods
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the presenter's playing item. A drag still in
        // progress is cancelled so it does not continue while paused.
        presenter.stopPlayingAudio();

        dragManager.cancelDrag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);

        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }

        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }

        layoutManager = null;
        adapter = null;
        wrappedAdapter = null;
    }
    //endregion

    //region Start
    public static void start(Context context, ArrayList<AudioItem> items) {
        Intent intent = new Intent(context, MergeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // attach selected items
        intent.putExtra("AUDIO_LIST", items);

        context.startActivity(intent);
    }
    //endregion
}
