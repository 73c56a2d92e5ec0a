/*
 * Binds the recycler view for TakePicDoorAddSelectTypeActivity by looking it up by id in the given
 * root view, which is the window's decor view when only the activity is passed, and clears it
 * again in unbind.
 */
package pnv.pnv2.smart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.recyclerview.LQRRecyclerView;

import pnv.pnv2.client.R;

public class TakePicDoorAddSelectTypeActivity_ViewBinding implements Unbinder {
  private TakePicDoorAddSelectTypeActivity target;

  public TakePicDoorAddSelectTypeActivity_ViewBinding(TakePicDoorAddSelectTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TakePicDoorAddSelectTypeActivity_ViewBinding(TakePicDoorAddSelectTypeActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout, so the activity never
    // runs with a null list view after binding.
    target.addTakepicTypeRl = Utils.findRequiredViewAsType(source, R.id.add_takepic_type_rl, "field 'addTakepicTypeRl'", LQRRecyclerView.class);
  }

  @Override
  public void unbind() {
    TakePicDoorAddSelectTypeActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTakepicTypeRl = null;
  }
}
