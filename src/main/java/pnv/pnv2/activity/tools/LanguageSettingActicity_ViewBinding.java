/*
 * Connects LanguageSettingActicity's bound fields and click handler to its views. The constructor
 * looks up the three views by id and routes clicks on cancel and done to target.onClick through
 * debouncing listeners. unbind clears these links again and may run only once; a second call
 * throws.
 */
package pnv.pnv2.activity.tools;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pnv.pnv2.client.R;

public class LanguageSettingActicity_ViewBinding implements Unbinder {
  private LanguageSettingActicity target;

  private View tvCancleView;
  private View tvDoneView;

  public LanguageSettingActicity_ViewBinding(LanguageSettingActicity target) {
    // The one-argument form searches the window's decor view, which holds the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LanguageSettingActicity_ViewBinding(final LanguageSettingActicity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that failure.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list view has no click binding here; initData attaches its item listener.
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
  }

  @Override
  public void unbind() {
    LanguageSettingActicity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancle = null;
    target.tvDone = null;
    target.lvContent = null;

    // Removing the listeners means the kept views no longer reach the target through them after
    // unbinding.
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
