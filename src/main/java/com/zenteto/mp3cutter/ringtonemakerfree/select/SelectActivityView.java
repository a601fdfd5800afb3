/*
 * Calls SelectPresenter makes on SelectActivity; handleKeyUp lets the presenter fall back to the
 * activity's default key handling.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select;

import android.view.KeyEvent;

import com.zenteto.mp3cutter.ringtonemakerfree.base.BaseFragment;

import java.util.List;

public interface SelectActivityView {
    void closeActivity();
    void showNextButton();
    void setTitleText(String title);
    void setPagerFragments(List<BaseFragment> fragments);
    boolean handleKeyUp(int keyCode, KeyEvent event);
}
