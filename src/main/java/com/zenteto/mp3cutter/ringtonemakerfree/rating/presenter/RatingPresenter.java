/*
 * Keeps the rating dialog's logic: it stores when the dialog was shown and, on a click, either
 * closes the view or opens the store and marks the app as rated.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.rating.presenter;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.common.AppPreferences;
import com.zenteto.mp3cutter.ringtonemakerfree.rating.RatingView;
import com.zenteto.mp3cutter.ringtonemakerfree.rating.market.MarketLauncher;

public class RatingPresenter {

  private RatingView view;

  public RatingPresenter(RatingView view) {
    this.view = view;
  }

  public void recordShown() {
    AppPreferences.getInstance().setRatingShowTime(System.currentTimeMillis());
  }

  public void onClick(int id) {
    // Ids other than the two buttons match no case and are ignored.
    switch (id) {
      case R.id.no_view:
        dismissView();
        break;
      case R.id.ok_view:
        rateApp();
        break;
    }
  }

  private void dismissView() {
    view.close();
  }

  private void rateApp() {
    MarketLauncher.openMarket(view.getContext(), view.getContext().getPackageName());
    // Set only after openMarket returns, so an exception from starting the activity leaves the
    // flag unset and the dialog open.
    AppPreferences.getInstance().setRated(true);
    view.close();
  }
}
