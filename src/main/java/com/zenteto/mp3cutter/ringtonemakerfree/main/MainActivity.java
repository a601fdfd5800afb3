/*
 * Builds the home screen of six tappable tiles, gives every tile the same height derived from the
 * screen width, and passes each tile tap to MainPresenter as a view id. initViews sets up the
 * views and initData creates the presenter. onResume and the click listener both use that
 * presenter, so initData must have run before either of them. Permission results go on to
 * PermissionUtil, and getActivity lets the presenter open screens and dialogs from this activity.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.main;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.goodness.A;
import com.goodness.ZAndroidSDK;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.common.PermissionUtil;
import com.zenteto.mp3cutter.ringtonemakerfree.common.DisplayUtil;
import com.zenteto.mp3cutter.ringtonemakerfree.main.presenter.MainPresenter;

public class MainActivity extends BaseActivity implements MainView {

    private LinearLayout trimLayout;
    private LinearLayout mergeLayout;
    private LinearLayout converterLayout;
    private LinearLayout videoToAudioLayout;
    private LinearLayout creationsLayout;
    private LinearLayout moreLayout;

    private MainPresenter presenter;

    //region Life circle
    @Override
    protected void initViews() {
        // The two SDK calls run before setContentView, ahead of every view lookup below.
        ZAndroidSDK.init(this);
        A.f(this);

        setContentView(R.layout.activity_main);
        trimLayout = findViewById(R.id.trim_audio_layout);
        trimLayout.setOnClickListener(clickListener);
        mergeLayout = findViewById(R.id.merge_audio_layout);
        mergeLayout.setOnClickListener(clickListener);
        converterLayout = findViewById(R.id.audio_converter_layout);
        converterLayout.setOnClickListener(clickListener);
        videoToAudioLayout = findViewById(R.id.video_to_audio_layout);
        videoToAudioLayout.setOnClickListener(clickListener);
        creationsLayout = findViewById(R.id.my_creations_layout);
        creationsLayout.setOnClickListener(clickListener);
        moreLayout = findViewById(R.id.more_layout);
        moreLayout.setOnClickListener(clickListener);

        // Splits the width left after 20 dp of padding on each side and one 10 dp gap into two
        // equal columns, then makes each tile 0.875 of a column width tall. Example: on a 1080 px
        // screen where the dp values come to 60 and 30 px, 1080 - 60 - 60 - 30 = 930, so a column
        // is 465 and the height is (int) 406.875 = 406.
        int padding = DisplayUtil.dpToPx(20);
        int gap = DisplayUtil.dpToPx(10);
        int width = DisplayUtil.getScreenWidth()  - padding - padding - gap;
        int columnWidth = width / 2;
        int columnHeight = (int)(columnWidth * 0.875f);

        // Only the height is changed, and setLayoutParams is what makes the new height take
        // effect. The cast requires each tile's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)trimLayout.getLayoutParams();
        params.height = columnHeight;
        trimLayout.setLayoutParams(params);
        params = (LinearLayout.LayoutParams)mergeLayout.getLayoutParams();
        params.height = columnHeight;
        mergeLayout.setLayoutParams(params);
        params = (LinearLayout.LayoutParams)converterLayout.getLayoutParams();
        params.height = columnHeight;
        converterLayout.setLayoutParams(params);
        params = (LinearLayout.LayoutParams)videoToAudioLayout.getLayoutParams();
        params.height = columnHeight;
        videoToAudioLayout.setLayoutParams(params);
        params = (LinearLayout.LayoutParams)creationsLayout.getLayoutParams();
        params.height = columnHeight;
        creationsLayout.setLayoutParams(params);
        params = (LinearLayout.LayoutParams)moreLayout.getLayoutParams();
        params.height = columnHeight;
        moreLayout.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        presenter = new MainPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        presenter.checkRating();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    //endregion

    //region Click handle
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.handleClick(view.getId());
        }
    };
    //endregion

    //region MainView method
    @Override
    public Activity getActivity() {
        return this;
    }
    //endregion
}
