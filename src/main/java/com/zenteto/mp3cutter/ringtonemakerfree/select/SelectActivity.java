/*
 * Screen for choosing media. It has back and next buttons, a ViewPager whose tab fragments
 * SelectPresenter supplies through setPagerFragments, and an AudioSelectedFragment kept under a
 * fixed tag. initData builds the presenter from the launching intent and registers on the event
 * bus; onDestroy unregisters and releases it. SelectionEvents refresh the next button's count from
 * SelectionManager. Key-up events go to the presenter along with the pager fragments and the
 * current page. The presenter can fall back to default handling through handleKeyUp.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;
import com.zenteto.mp3cutter.ringtonemakerfree.base.event.EventBusHelper;
import com.zenteto.mp3cutter.ringtonemakerfree.select.adapter.FragmentListPagerAdapter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.event.SelectionEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.presenter.SelectPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.selection.SelectionManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectActivity extends BaseActivity implements SelectActivityView {
    private ImageView backView;
    private TextView titleView;
    private TextView nextView;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private RelativeLayout selectedLayout;

    private SelectPresenter presenter;

    /**
     * The presenter is created in initData, and clicks reach it only as view ids.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        titleView = findViewById(R.id.title_view);
        nextView = findViewById(R.id.next_view);
        nextView.setOnClickListener(clickListener);

        tabLayout = findViewById(R.id.smart_tab_layout);
        viewPager = findViewById(R.id.select_view_pager);
        // Keeps up to two pages on each side of the current one alive. For example, with three
        // tabs every fragment stays created whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        selectedLayout = findViewById(R.id.audio_selected_layout);
        addAudioSelectedFragment();
    }

    private void addAudioSelectedFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        // When the activity is recreated, the FragmentManager restores the earlier fragment under
        // this tag, and this check stops a second copy from being added.
        if (fragmentManager.findFragmentByTag("AUDIO_SELECTED_FRAGMENT") != null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.audio_selected_layout,
                AudioSelectedFragment.newInstance(), "AUDIO_SELECTED_FRAGMENT");
        // commit() is asynchronous, so the fragment is attached after initViews returns.
        transaction.commit();
    }

    @Override
    protected void initData() {
        presenter = new SelectPresenter(this);
        presenter.init(getIntent());

        // Paired with the unregister in onDestroy.
        EventBusHelper.register(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionEvent(SelectionEvent event) {
        int count = SelectionManager.getInstance().getCount();
        // The resource's format placeholder receives the count; for example, 3 selected items give
        // a label that carries 3.
        String text = String.format(getString(R.string.select_audio_next), count);
        nextView.setText(text);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void showNextButton() {
        // Builds the same label as onSelectionEvent, then shows the button and the selected-items
        // panel.
        int count = SelectionManager.getInstance().getCount();
        String text = String.format(getString(R.string.select_audio_next), count);
        nextView.setText(text);
        nextView.setVisibility(View.VISIBLE);
        selectedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setPagerFragments(List<BaseFragment> fragments) {
        pagerAdapter.setFragments(fragments);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        // Calls the superclass directly, which bypasses this class's onKeyUp override; the
        // presenter can use this without looping back into itself.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The presenter gets the tab fragments and the index of the shown page, so it can decide
        // per tab what a key press does.
        return presenter.onKeyUp(keyCode, event, pagerAdapter.getFragments(), viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        presenter.release();
    }

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, SelectActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application context, start this
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same "FROM" key the tab fragments keep in their arguments; the intent reaches the
        // presenter through initData.
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }
}
