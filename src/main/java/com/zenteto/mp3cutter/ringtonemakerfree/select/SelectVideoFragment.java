/*
 * Tab that lists video items in a ListView backed by SelectVideoAdapter. It uses the same gallery
 * title string as the audio tab. SelectVideoPresenter is built with the fragment arguments, which
 * carry "FROM". Through SelectVideoView it switches between the loading, list and empty panels and
 * can read the context. Row play and stop controls and row taps are forwarded to the presenter,
 * which is released in onDestroy.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.select.adapter.SelectVideoAdapter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;
import com.zenteto.mp3cutter.ringtonemakerfree.select.presenter.SelectVideoPresenter;

import java.util.List;

public class SelectVideoFragment extends BaseFragment implements SelectVideoView {
    private ListView listView;
    private SelectVideoAdapter adapter;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;

    private SelectVideoPresenter presenter;
    /**
     * Forwards a row's play and stop controls to the presenter with that row's item.
     */
    private SelectVideoAdapter.VideoItemListener adapterListener = new SelectVideoAdapter.VideoItemListener() {
        @Override
        public void onPlay(VideoItem item) {
            presenter.play(item);
        }

        @Override
        public void onStop(VideoItem item) {
            presenter.stop(item);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // No header views are added, so the clicked position maps straight to the adapter's
            // item.
            presenter.select(adapter.getItemAt(position));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_video, container, false);
    }

    @Override
    protected void initViews() {
        listView = getView().findViewById(R.id.video_list_view);
        adapter = new SelectVideoAdapter(getContext());
        // The listener is in place before the adapter is attached to the list.
        adapter.setListener(adapterListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        loadingLayout = getView().findViewById(R.id.loading_layout);
        emptyLayout = getView().findViewById(R.id.empty_layout);
    }

    @Override
    protected void initPresenter() {
        presenter = new SelectVideoPresenter(this);
        presenter.init(getArguments());
    }

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.select_audio_gallery);
    }

    @Override
    public void showLoading() {
        // Each show method sets all three panels, so only one is visible after any call.
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showList(List<VideoItem> items) {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // The items are set after the list is made visible; an empty result is shown with
        // showEmpty rather than here.
        adapter.setItems(items);
    }

    @Override
    public void showEmpty() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshList() {
        // Redraws rows from the adapter's current items without replacing them.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isFinishing() {
        return getActivity().isFinishing();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy, so the presenter survives view destruction while the fragment
        // lives.
        presenter.release();
    }

    public static SelectVideoFragment newInstance(int from) {
        SelectVideoFragment fragment = new SelectVideoFragment();
        Bundle bundle = new Bundle();
        // The caller's value is stored under the "FROM" key of the bundle handed to setArguments().
        bundle.putInt("FROM", from);
        fragment.setArguments(bundle);
        return fragment;
    }
}
