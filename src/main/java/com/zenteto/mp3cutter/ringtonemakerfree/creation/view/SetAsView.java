/*
 * Contract for RingtoneActionPresenter: the host Activity, and dismiss to close the menu.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.view;

import android.app.Activity;

/**
 * Implemented by SetAsMoreDialog; getActivity is the one the permission check runs on.
 */
public interface SetAsView {

	Activity getActivity();

	void dismiss();
}
