/*
 * Lists the audio files in one tab's directory and keeps the list in step with delete events. A
 * subclass supplies the directory and a type code. initViews binds the list, the adapter and the
 * loading and empty layouts, and initPresenter hands the directory to a CreationListPresenter and
 * starts a load. The presenter answers through the AudioListView methods, and each of them leaves
 * just one of the three views visible. The fragment is on the event bus from onCreateView until
 * onDestroyView, and it reacts only to delete events that carry its own type code.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.adapter.CreationAudioAdapter;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.event.TypeEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.event.TypePositionEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.presenter.CreationListPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.task.DeleteAllAudioTask;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AudioListFragment extends BaseFragment implements AudioListView {

    private ListView audioListView;
    private CreationAudioAdapter adapter;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;

    private CreationListPresenter presenter;

    // Item clicks are intentionally ignored.
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView ties the subscription to the view's
        // lifetime, so a fragment whose view is torn down and rebuilt registers once per view.
        EventBusHelper.register(this);
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        return inflater.inflate(R.layout.fragment_audio_list, parent, false);
    }

    @Override
    protected void initViews() {
        // getView() is set only after onCreateView has returned, so initViews must run after it.
        audioListView = (ListView) getView().findViewById(R.id.audio_list_view);
        audioListView.setOnItemClickListener(itemClickListener);
        adapter = new CreationAudioAdapter(getActivity());
        // The adapter asks for the type code through this callback, which returns the subclass's
        // getAudioType value, instead of being given a fixed number.
        adapter.setTypeProvider(new CreationAudioAdapter.CreationTypeProvider() {
            @Override
            public int getType() {
                return getAudioType();
            }
        });
        audioListView.setAdapter(adapter);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_layout);
    }

    @Override
    protected void initPresenter() {
        // The presenter reports back through showLoading, showAudios or showEmpty, which all use
        // the views found in initViews.
        presenter = new CreationListPresenter(this, getDirectoryPath());
        presenter.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAudioEvent(TypePositionEvent event) {
        // Every list fragment gets the same event. Only the tab whose code matches acts, so an
        // event with type 10007 and position 3 removes row 3 only in CompressFragment.
        if (event != null && event.getType() == getAudioType()) {
            adapter.removeItem(event.getPosition());
            // Removing the last row gives the same view state as showEmpty.
            if (adapter.getCount() <= 0) {
                audioListView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAllAudioEvent(TypeEvent event) {
        if (event != null && event.getType() == getAudioType()) {
            // The list is cleared and the empty layout shown at once, without waiting for the
            // delete task below.
            adapter.clear();
            audioListView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Deletes the entries in this tab's directory, the same path the presenter lists.
            new DeleteAllAudioTask(getDirectoryPath()).start(new Void[0]);
        }
    }

    @Override
    public void showLoading() {
        audioListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAudios(List<AudioItem> audioItemList) {
        audioListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // An empty list still shows the list view here, because the empty layout appears only
        // through showEmpty or the delete handlers.
        adapter.setItems(audioItemList);
    }

    @Override
    public void showEmpty() {
        audioListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * The same path is listed by the presenter and wiped by the delete-all task.
     */
    public abstract String getDirectoryPath();

    /**
     * The value is compared with the type of each delete event, so each subclass needs its own
     * code. The subclasses here all return different numbers.
     */
    public abstract int getAudioType();
}
