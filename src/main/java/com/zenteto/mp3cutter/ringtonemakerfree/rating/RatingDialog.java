/*
 * Shows a full-window rating prompt whose two buttons pass their view ids to a RatingPresenter,
 * which either dismisses the dialog or opens the store page. The constructor inflates the layout,
 * wires the buttons and creates the presenter, which records the show time at once, even if show()
 * is never called.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.rating;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.rating.presenter.RatingPresenter;

public class RatingDialog extends Dialog implements RatingView {

  private TextView noButton;
  private TextView okButton;
  private RatingPresenter presenter;

  /**
   * Set by a field initializer, so it already exists when initViews attaches it during
   * construction.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      presenter.onClick(v.getId());
    }
  };

  public RatingDialog(Context context) {
    super(context, R.style.CommonDialogStyle);
    init();
  }

  private void init() {
    initViews();
    initPresenter();
  }

  private void initViews() {
    setContentView(R.layout.rating_dialog);
    noButton = findViewById(R.id.no_view);
    noButton.setOnClickListener(clickListener);
    okButton = findViewById(R.id.ok_view);
    okButton.setOnClickListener(clickListener);
  }

  private void initPresenter() {
    presenter = new RatingPresenter(this);
    presenter.recordShown();
  }

  @Override
  public void close() {
    // Guarded so that calling close on a dialog that is not showing does nothing.
    if (isShowing()) {
      dismiss();
    }
  }

  @Override
  public void show() {
    super.show();
    // Sizes are applied after super.show() so the dialog window matches its parent in both
    // directions.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(params);
  }
}
