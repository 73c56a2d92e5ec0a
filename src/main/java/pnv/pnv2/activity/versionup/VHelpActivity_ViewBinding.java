/*
 * Wires a VHelpActivity to its layout. The constructor looks up the back row, the support and
 * guide rows and the title text, stores them in the activity's fields, and routes clicks on the
 * three rows to the activity's onViewClicked with the clicked view. References to the clickable
 * views are kept here so that unbind can later detach their listeners. Construction needs the
 * activity's layout to be set already, and unbind can run only once.
 */
package pnv.pnv2.activity.versionup;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pay.library.R;

public class VHelpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private VHelpActivity target;

  private View rlBackView;

  private View rlHelpSupportView;

  private View rlHelpGuideView;

  public VHelpActivity_ViewBinding(VHelpActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public VHelpActivity_ViewBinding(final VHelpActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists under source, so a layout missing the row fails at
    // bind time rather than leaving a null field to fail later.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The back row and title use ids from the library's R class, while the two help rows use the
    // client module's ids.
    view = Utils.findRequiredView(source, pnv.pnv2.client.R.id.rl_help_support, "field 'rlHelpSupport' and method 'onViewClicked'");
    target.rlHelpSupport = Utils.castView(view, pnv.pnv2.client.R.id.rl_help_support, "field 'rlHelpSupport'", RelativeLayout.class);
    rlHelpSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, pnv.pnv2.client.R.id.rl_help_guide, "field 'rlHelpGuide' and method 'onViewClicked'");
    target.rlHelpGuide = Utils.castView(view, pnv.pnv2.client.R.id.rl_help_guide, "field 'rlHelpGuide'", RelativeLayout.class);
    rlHelpGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VHelpActivity target = this.target;
    // Because target is cleared before any field reset, a second unbind call stops here instead of
    // touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.rlHelpSupport = null;
    target.rlHelpGuide = null;

    // The anonymous listeners capture the activity, so detaching them drops those references along
    // with the stored views.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlHelpSupportView.setOnClickListener(null);
    rlHelpSupportView = null;
    rlHelpGuideView.setOnClickListener(null);
    rlHelpGuideView = null;
  }
}
