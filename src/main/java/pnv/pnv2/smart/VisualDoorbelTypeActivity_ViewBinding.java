/*
 * Generated binder for VisualDoorbelTypeActivity that finds next_btn and forwards its clicks to
 * onClickEvent through a debouncing listener. It keeps a reference to the button so that unbind
 * can detach the listener and release both the view and the activity.
 */
package pnv.pnv2.smart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pnv.pnv2.client.R;

public class VisualDoorbelTypeActivity_ViewBinding implements Unbinder {
  private VisualDoorbelTypeActivity target;

  private View nextBtnView;

  public VisualDoorbelTypeActivity_ViewBinding(VisualDoorbelTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisualDoorbelTypeActivity_ViewBinding(final VisualDoorbelTypeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onClickEvent'");
    nextBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap does not call toAct twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the button from holding a reference back to the activity once
    // the bindings are cleared.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
