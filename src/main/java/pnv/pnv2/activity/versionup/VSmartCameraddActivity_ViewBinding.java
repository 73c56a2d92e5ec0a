/*
 * Binds VSmartCameraddActivity's views. The help icon, back row, title and the two add-method rows
 * are looked up in source and assigned. The four clickable views each get a debouncing listener
 * that forwards the clicked view to the activity's single onViewClicked. Each clickable view is
 * also kept in a field here so that unbind can remove its listener. unbind resets the five
 * activity fields, then the listeners, and throws if it is called a second time.
 */
package pnv.pnv2.activity.versionup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pnv.pnv2.client.R;

public class VSmartCameraddActivity_ViewBinding implements Unbinder {
  private VSmartCameraddActivity target;

  /**
   * These four fields hold only the clickable views; tvTitle has no listener and so needs no
   * stored reference.
   */
  private View ivHelpView;

  private View rlBackView;

  private View llNetConnectLayoutView;

  private View llHandAddLayoutView;

  public VSmartCameraddActivity_ViewBinding(VSmartCameraddActivity target) {
    // Defaults the search root to the window's decor view, which covers the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public VSmartCameraddActivity_ViewBinding(final VSmartCameraddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    ivHelpView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passing clickedView lets the activity's switch on getId choose the branch.
        target.onViewClicked(clickedView);
      }
    });
    // The back row and title ids come from the library's R class; the other ids come from the
    // client R class imported here.
    view = Utils.findRequiredView(source, com.pay.library.R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, com.pay.library.R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pay.library.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_net_connect_layout, "field 'llNetConnectLayout' and method 'onViewClicked'");
    target.llNetConnectLayout = Utils.castView(view, R.id.ll_net_connect_layout, "field 'llNetConnectLayout'", LinearLayout.class);
    llNetConnectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hand_add_layout, "field 'llHandAddLayout' and method 'onViewClicked'");
    target.llHandAddLayout = Utils.castView(view, R.id.ll_hand_add_layout, "field 'llHandAddLayout'", LinearLayout.class);
    llHandAddLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VSmartCameraddActivity target = this.target;
    // Same guard as in the other bindings: a second unbind throws instead of dereferencing views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHelp = null;
    target.rlBack = null;
    target.tvTitle = null;
    target.llNetConnectLayout = null;
    target.llHandAddLayout = null;

    // Each listener is removed before its field is nulled, because the anonymous listeners capture
    // the activity.
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    llNetConnectLayoutView.setOnClickListener(null);
    llNetConnectLayoutView = null;
    llHandAddLayoutView.setOnClickListener(null);
    llHandAddLayoutView = null;
  }
}
