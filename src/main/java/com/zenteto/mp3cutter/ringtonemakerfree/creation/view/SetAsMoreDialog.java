/*
 * Shows three sound choices for one audio file and passes each tap to RingtoneActionPresenter by
 * view id, backdrop taps included. The presenter gets this dialog as its SetAsView, so it can use
 * the host Activity and close the menu through dismiss.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.presenter.RingtoneActionPresenter;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

/**
 * Full-screen menu that sets one audio as the ringtone, notification or alarm sound. Taps go to
 * RingtoneActionPresenter by view id.
 */
public class SetAsMoreDialog extends Dialog implements SetAsView
{
	/**
	 * Returned by getActivity for the presenter's permission check; the dialog's own Context is
	 * not typed as an Activity.
	 */
	private Activity	activity;

	private LinearLayout	rootLayout;
	private TextView	ringtoneView;
	private TextView	notificationView;
	private TextView	alarmToneView;

	private RingtoneActionPresenter	presenter;

	/**
	 * Shared by all four views, so the id alone decides the action.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			presenter.onClick(v.getId());
		}
	};

	public SetAsMoreDialog(Activity activity, AudioItem audio) {
		super(activity, R.style.CommonDialogStyle);
		this.activity = activity;
		// Built before initViews, so every listener attached there reaches an existing presenter.
		presenter = new RingtoneActionPresenter(this, audio);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.set_as_more_dialog);
		// Tapping outside the menu entries only dismisses.
		rootLayout = findViewById(R.id.root_layout);
		rootLayout.setOnClickListener(clickListener);
		ringtoneView = findViewById(R.id.ringtone_view);
		ringtoneView.setOnClickListener(clickListener);
		notificationView = findViewById(R.id.notification_view);
		notificationView.setOnClickListener(clickListener);
		alarmToneView = findViewById(R.id.alarm_tone_view);
		alarmToneView.setOnClickListener(clickListener);
	}

	@Override
	public void show() {
		// The full-screen size is applied after super.show(), on the window that is now showing.
		super.show();
		// With MATCH_PARENT in both dimensions, root_layout covers the whole screen, so a tap off
		// the three entries lands on it and reaches the presenter as the root id.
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
