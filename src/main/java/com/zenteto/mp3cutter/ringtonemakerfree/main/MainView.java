/*
 * Lets MainPresenter reach its host activity without depending on MainActivity.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.main;

import android.app.Activity;

public interface MainView {

    Activity getActivity();
}
