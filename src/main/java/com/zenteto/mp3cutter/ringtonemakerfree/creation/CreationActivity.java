/*
 * Hosts the creation screen, a ViewPager of list fragments under a SmartTabLayout strip. initViews
 * inflates the layout and gives the pager an empty CreationPagerAdapter. initData creates the
 * presenter and passes it the launch intent, and the presenter calls back through showFragments,
 * selectPage and closePage. Clicks on the back view and AudioSelectedEvent posts from the event
 * bus are both forwarded to the presenter.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.goodness.A;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.adapter.CreationPagerAdapter;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.event.AudioSelectedEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.presenter.CreationMainPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.play.AudioPlayActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreationActivity extends AudioPlayActivity implements CreationView {

    private ImageView backView;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private CreationPagerAdapter pagerAdapter;

    private CreationMainPresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click is passed on by view id, and the presenter decides what that id does.
            presenter.onClick(v.getId());
        }
    };

    @Override
    protected void initViews() {
        A.f(this);
        super.initViews();
        // The content view must be set before the findViewById calls below, or they would return
        // null.
        setContentView(R.layout.activity_creation);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        tabLayout = findViewById(R.id.smart_tab_layout);
        viewPager = findViewById(R.id.creation_view_pager);
        // The adapter starts with no fragments and gets them when the presenter calls
        // showFragments.
        pagerAdapter = new CreationPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter exists only from this point on, and clickListener and onPlayEvent both
        // depend on it.
        presenter = new CreationMainPresenter(this);
        presenter.handleIntent(getIntent());
        // Registering after the presenter is created means an event delivered right away already
        // has a presenter to reach.
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(AudioSelectedEvent event) {
        presenter.onAudioSelected(event);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showFragments(List<BaseFragment> fragments) {
        pagerAdapter.setFragments(fragments);
        // The tab strip is bound after the adapter holds its fragments, so the tabs are built from
        // the filled adapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void selectPage(int position) {
        // The position is an index into the list last passed to showFragments.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CreationActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The type code travels in the launch intent that handleIntent receives.
        intent.putExtra("FROM", type);
        context.startActivity(intent);
    }
}
