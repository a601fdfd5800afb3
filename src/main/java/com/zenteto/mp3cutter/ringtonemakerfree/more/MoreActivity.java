/*
 * Hosts the tool tiles and delegates the rest: clicks go to MorePresenter by id, and permission
 * results go to PermissionUtil. initViews wires the tiles and initData creates the presenter. The
 * click listener reads presenter only when a tap arrives, so the presenter just has to exist
 * before the first tap.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.common.PermissionUtil;
import com.zenteto.mp3cutter.ringtonemakerfree.more.presenter.MorePresenter;

/**
 * Screen with the six further tools. Every tile uses the same click listener, and the presenter
 * picks the action from the clicked view id.
 */
public class MoreActivity extends BaseActivity implements MoreView {

    private ImageView backView;

    private MorePresenter presenter;

    //region Life circle
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_more);
        backView = findViewById(R.id.back_view);
        // clickListener is a field initializer, assigned when the object is built, so it is
        // already set here although it is declared further down. Back also goes through the
        // presenter, which answers it with close.
        backView.setOnClickListener(clickListener);
        findViewById(R.id.compress_layout).setOnClickListener(clickListener);
        findViewById(R.id.split_layout).setOnClickListener(clickListener);
        findViewById(R.id.reverse_layout).setOnClickListener(clickListener);
        findViewById(R.id.speed_layout).setOnClickListener(clickListener);
        findViewById(R.id.remove_layout).setOnClickListener(clickListener);
        findViewById(R.id.volume_layout).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        presenter = new MorePresenter(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to PermissionUtil only, as on the home screen.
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

    //region MoreView method
    @Override
    public Activity getActivity() {
        // The activity serves as its own host for the presenter's permission checks and launches.
        return this;
    }

    @Override
    public void close() {
        finish();
    }
    //endregion

    public static void start(Activity activity) {
        // Started from the caller's activity with no extras, because this screen needs no input.
        Intent intent = new Intent(activity, MoreActivity.class);
        activity.startActivity(intent);
    }
}
