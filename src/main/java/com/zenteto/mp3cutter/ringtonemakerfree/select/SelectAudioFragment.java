/*
 * Gallery tab that lists audio items in a ListView backed by SelectAudioAdapter.
 * SelectAudioPresenter is built with the fragment arguments, which carry "FROM". Through
 * SelectAudioView it switches between the loading, list and empty panels, pushes items and asks
 * for redraws. Play and stop taps on a row and taps on the row itself all go to the presenter. The
 * presenter is released in onDestroy.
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
import com.zenteto.mp3cutter.ringtonemakerfree.select.adapter.SelectAudioAdapter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.select.presenter.SelectAudioPresenter;

import java.util.List;

public class SelectAudioFragment extends BaseFragment implements SelectAudioView {
    private ListView audioListView;
    private SelectAudioAdapter adapter;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;

    private SelectAudioPresenter presenter;

    /**
     * Forwards a row's play and stop controls to the presenter with that row's item.
     */
    private SelectAudioAdapter.AudioItemListener adapterListener = new SelectAudioAdapter.AudioItemListener() {
        @Override
        public void onPlay(AudioItem item) {
            presenter.play(item);
        }

        @Override
        public void onStop(AudioItem item) {
            presenter.stop(item);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // No header views are added, so the clicked position indexes the adapter directly.
            presenter.select(adapter.getItemAt(position));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_audio, container, false);
    }

    @Override
    protected void initViews() {
        audioListView = getView().findViewById(R.id.audio_list_view);
        adapter = new SelectAudioAdapter(getContext());
        // The listener is set before the adapter is attached, so the first rows drawn already
        // report play and stop.
        adapter.setListener(adapterListener);
        audioListView.setAdapter(adapter);
        audioListView.setOnItemClickListener(itemClickListener);

        loadingLayout = getView().findViewById(R.id.loading_layout);
        emptyLayout = getView().findViewById(R.id.empty_layout);
    }

    @Override
    protected void initPresenter() {
        presenter = new SelectAudioPresenter(this);
        presenter.init(getArguments());
    }

    @Override
    public String getTitle() {
        return ZenteToApplication.getInstance().getString(R.string.select_audio_gallery);
    }

    @Override
    public void showLoading() {
        // Each show method sets all three panels, so exactly one is visible whatever state came
        // before.
        audioListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showList(List<AudioItem> items) {
        audioListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // The items are handed over only after the list panel is made visible.
        adapter.setItems(items);
    }

    @Override
    public void showEmpty() {
        audioListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isFinishing() {
        return getActivity().isFinishing();
    }

    @Override
    public void refreshList() {
        // Redraws rows from the adapter's current items, for example after play state changes,
        // without replacing the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy rather than onDestroyView, so the presenter outlives a destroyed
        // view.
        presenter.release();
    }

    public static SelectAudioFragment newInstance(int from) {
        SelectAudioFragment fragment = new SelectAudioFragment();
        Bundle bundle = new Bundle();
        // The caller's value is stored under the "FROM" key of the bundle handed to setArguments().
        bundle.putInt("FROM", from);
        fragment.setArguments(bundle);
        return fragment;
    }
}
