/*
 * Abstract screen that shows a list of string items with one of them preselected. Subclasses
 * supply the items and the starting index; the activity builds the item view, registers itself as
 * its callback and closes itself when the view asks to go back.
 */
package vstc.device.smart.activity.smoke;

import android.view.View;

import vstc.device.smart.able.IItemSeletActivityView;
import vstc.device.smart.able.ItemSeletActivityView;
import vstc.device.smart.activity.SmartAbsBaseActivity;

public abstract class SmartSmokeItemSeletActivity extends SmartAbsBaseActivity implements IItemSeletActivityView.IItemSeletActivityViewCallBack {

    protected IItemSeletActivityView view;

    @Override
    protected View initActivity() {
        // Order matters: the selected index and the data are set on the view before the callback
        // is attached, and the same object is returned as the activity's content view.
        view = new ItemSeletActivityView(this);
        view.setSelectId(initSelectPosition());
        view.setSelectData(initItemData());
        view.setIItemSeletActivityViewCallBack(this);
        return (View) view;
    }

    protected abstract int initSelectPosition();

    protected abstract String[] initItemData();

    @Override
    public void subContent() {

    }

    @Override
    public void backAcitity() {
        finish();
    }
}
