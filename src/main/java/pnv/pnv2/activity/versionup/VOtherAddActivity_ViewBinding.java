/*
 * Connects VOtherAddActivity to its views: the back row, the title and the list are looked up and
 * assigned. Only the back row gets a click listener, and it calls the activity's no-argument
 * onViewClicked. unbind clears the three fields, detaches that listener, and can run only once.
 */
package pnv.pnv2.activity.versionup;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pay.library.R;

public class VOtherAddActivity_ViewBinding implements Unbinder {
  private VOtherAddActivity target;

  /**
   * Only the back row is stored, because it is the sole view with a listener to remove in unbind.
   */
  private View rlBackView;

  public VOtherAddActivity_ViewBinding(VOtherAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VOtherAddActivity_ViewBinding(final VOtherAddActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception that names the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls the no-argument handler, which matches the activity's method that finishes the
        // screen.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The list id comes from the client module's R class, unlike the back row and title ids.
    target.lvContent = Utils.findRequiredViewAsType(source, pnv.pnv2.client.R.id.lv_content, "field 'lvContent'", ListView.class);
  }

  @Override
  public void unbind() {
    VOtherAddActivity target = this.target;
    // A null target means unbind has already run, and the exception blocks a second release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.lvContent = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
