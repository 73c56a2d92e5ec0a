/*
 * Implements the ButterKnife binding for TConFigureWifiActivity. It finds the five annotated views
 * in the source view and attaches debouncing click listeners on the back and select views that
 * forward to onViewClicked. unbind clears those fields and listeners.
 */
package pnv.pnv2.smart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pnv.pnv2.client.R;

public class TConFigureWifiActivity_ViewBinding implements Unbinder {
  private TConFigureWifiActivity target;

  private View aswBackIbView;
  private View btnOnselectView;

  public TConFigureWifiActivity_ViewBinding(TConFigureWifiActivity target) {
    // Uses the window's decor view as the root for finding the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public TConFigureWifiActivity_ViewBinding(final TConFigureWifiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method given here, if the layout lacks this
    // id.
    view = Utils.findRequiredView(source, R.id.asw_back_ib, "field 'aswBackIb' and method 'onViewClicked'");
    target.aswBackIb = Utils.castView(view, R.id.asw_back_ib, "field 'aswBackIb'", ImageButton.class);
    aswBackIbView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so one tap
    // cannot start the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.aswBackRelative = Utils.findRequiredViewAsType(source, R.id.asw_back_relative, "field 'aswBackRelative'", RelativeLayout.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.bindTips = Utils.findRequiredViewAsType(source, R.id.bind_tips, "field 'bindTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_onselect, "field 'btnOnselect' and method 'onViewClicked'");
    target.btnOnselect = Utils.castView(view, R.id.btn_onselect, "field 'btnOnselect'", Button.class);
    btnOnselectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TConFigureWifiActivity target = this.target;
    // A second unbind throws, because target has already been cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aswBackIb = null;
    target.aswBackRelative = null;
    target.imageView1 = null;
    target.bindTips = null;
    target.btnOnselect = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // forwarding closures.
    aswBackIbView.setOnClickListener(null);
    aswBackIbView = null;
    btnOnselectView.setOnClickListener(null);
    btnOnselectView = null;
  }
}
