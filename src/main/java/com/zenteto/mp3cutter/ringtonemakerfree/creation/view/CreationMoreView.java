/*
 * Menu contract for the presenter: the host Activity for follow-up dialogs, and dismiss to close
 * the menu.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.view;

import android.app.Activity;

/**
 * Implemented by CreationMoreDialog; the menu presenter opens its follow-up dialogs on getActivity.
 */
public interface CreationMoreView {

	Activity getActivity();

	void dismiss();
}
