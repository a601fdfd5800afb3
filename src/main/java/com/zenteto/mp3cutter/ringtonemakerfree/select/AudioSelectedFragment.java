/*
 * Shows the user's current selection as a vertical list that can be reordered by dragging. The
 * list's adapter is wrapped by a RecyclerViewDragDropManager, and clicks on the drag view are
 * forwarded by id to AudioSelectedPresenter. The presenter sets the list height back through
 * setListHeight. Each SelectionEvent from the event bus redraws the list. onDestroyView undoes
 * what onCreateView and initViews set up, so a recreated view starts from fresh objects.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.select.adapter.SelectedAudioAdapter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.event.SelectionEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.presenter.AudioSelectedPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioSelectedFragment extends BaseFragment implements AudioSelectedView {
    private ImageView dragView;
    private RecyclerView audioSelectedList;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewDragDropManager dragDropManager;
    private SelectedAudioAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    private AudioSelectedPresenter presenter;

    /**
     * Only the view id reaches the presenter, so the presenter's onClick decides what each id
     * means.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    /**
     * Registration happens with every new view and is paired with the unregister in
     * onDestroyView(); removing either side leaves the bus holding this fragment or missing events.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Register Event
        EventBusHelper.register(this);

        return inflater.inflate(R.layout.fragment_audio_selected, container, false);
    }

    @Override
    protected void initViews() {
        // getView() is null until onCreateView has returned a view, so initViews depends on
        // running after it.
        dragView = getView().findViewById(R.id.drag_view);
        dragView.setOnClickListener(onClickListener);

        //Recycler View
        audioSelectedList = getView().findViewById(R.id.audio_selected_list_view);
        // Vertical and not reversed, so position 0 is at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        audioSelectedList.setLayoutManager(layoutManager);
        dragDropManager = new RecyclerViewDragDropManager();
        adapter = new SelectedAudioAdapter(getContext());
        // The list is given the adapter returned by dragDropManager.createWrappedAdapter, not the
        // raw adapter, so adapter and wrapper must be created before setAdapter.
        wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);
        audioSelectedList.setAdapter(wrappedAdapter);
        // Attaching lets the manager take touch events on the list so that it can start and track
        // drags.
        dragDropManager.attachRecyclerView(audioSelectedList);
    }

    @Override
    protected void initPresenter() {
        presenter = new AudioSelectedPresenter(this);
        presenter.start();
    }

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.select_audio_title);
    }

    @Override
    public void setListHeight(int height) {
        // The cast requires the list's parent to be a LinearLayout, or a ClassCastException is
        // thrown. The height is used as given, so it is in pixels or a LayoutParams constant such
        // as MATCH_PARENT.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioSelectedList.getLayoutParams();
        params.height = height;
        audioSelectedList.setLayoutParams(params);
    }

    /**
     * Runs on the main thread because it touches the adapter and list;
     * adapter.notifyDataSetChanged() runs for every event, even a null or deselecting one.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionEvent(SelectionEvent event) {
        adapter.notifyDataSetChanged();
        if (event != null && event.isSelected()) {
            // Scrolls toward the end of the list so that a newly added item comes into view.
            audioSelectedList.smoothScrollToPosition(adapter.getItemCount());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);

        // The null checks cover a view that is destroyed before initViews ran, and a second
        // teardown.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (audioSelectedList != null) {
            audioSelectedList.setAdapter(null);
            audioSelectedList = null;
        }

        // Dropping these references lets the old list and adapters be collected while the fragment
        // instance lives on; initViews builds new ones for the next view.
        layoutManager = null;
        adapter = null;
        wrappedAdapter = null;
    }

    /**
     * Takes no arguments, so nothing is put into the fragment's arguments bundle.
     */
    public static AudioSelectedFragment newInstance() {
        return new AudioSelectedFragment();
    }
}
