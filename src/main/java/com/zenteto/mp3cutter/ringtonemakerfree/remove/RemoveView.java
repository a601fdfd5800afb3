/*
 * Screen operations RemovePresenter uses; RemoveActivity declares neither isFinishing nor
 * getActivity, so both come from its superclass chain.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.remove;

import android.app.Activity;

public interface RemoveView {

  void setTitle(String title);

  void setDuration(String duration);

  boolean isFinishing();

  void close();

  Activity getActivity();

  void setPath(String path);

  void setRange(float start, float end);

  void setProgress(float start, float end);

  void setStartDuration(String duration);

  void setEndDuration(String duration);
}
