/*
 * Holds the two calls RatingPresenter makes on its screen; Dialog's own public getContext()
 * satisfies the second.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.rating;

import android.content.Context;

public interface RatingView {

  void close();

  Context getContext();
}
