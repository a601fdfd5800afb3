/*
 * Builds the menu for one creation row and forwards every tap to a presenter keyed by view id,
 * including taps on the empty backdrop. The presenter receives this dialog as its view. Through
 * it, the presenter opens follow-up dialogs on the host Activity and closes the menu with dismiss.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.presenter.CreationMoreMenuPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

/**
 * Full-screen row menu of a creation list: set as, share, delete, delete all and details. Taps
 * go to CreationMoreMenuPresenter by view id.
 */
public class CreationMoreDialog extends Dialog implements CreationMoreView
{
	/**
	 * Stored so getActivity can return the host typed as an Activity, which the dialog's own
	 * Context is not.
	 */
	private Activity	activity;

	private LinearLayout	rootLayout;
	private TextView	setAsView;
	private TextView	shareView;
	private TextView	deleteView;
	private TextView	deleteAllView;
	private TextView	detailsView;

	private CreationMoreMenuPresenter	presenter;

	/**
	 * One listener serves all six views and the presenter tells them apart by id, so adding an
	 * entry means wiring its view here and handling its id in the presenter.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			presenter.onMenuClick(v.getId());
		}
	};

	/**
	 * position and type identify the row in the events posted after a delete.
	 */
	public CreationMoreDialog(Activity activity, int position, AudioItem audio, int type) {
		super(activity, R.style.CommonDialogStyle);
		this.activity = activity;
		// Created before initViews, so the presenter exists before any listener is attached.
		presenter = new CreationMoreMenuPresenter(this, position, audio, type);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.creation_more_dialog);
		// Tapping outside the menu entries only dismisses.
		rootLayout = findViewById(R.id.root_layout);
		rootLayout.setOnClickListener(clickListener);
		setAsView = findViewById(R.id.set_as_ringtone_and_more_view);
		setAsView.setOnClickListener(clickListener);
		shareView = findViewById(R.id.share_view);
		shareView.setOnClickListener(clickListener);
		deleteView = findViewById(R.id.delete_view);
		deleteView.setOnClickListener(clickListener);
		deleteAllView = findViewById(R.id.delete_all_view);
		deleteAllView.setOnClickListener(clickListener);
		detailsView = findViewById(R.id.details_view);
		detailsView.setOnClickListener(clickListener);
	}

	@Override
	public void show() {
		// The full-screen size is applied after super.show(), on the window that is now showing.
		super.show();
		// Setting both dimensions to MATCH_PARENT makes root_layout fill the screen, so a tap
		// anywhere off the five entries reaches the presenter as the root id.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
	}

	@Override
	public Activity getActivity() {
		return activity;
	}
}
