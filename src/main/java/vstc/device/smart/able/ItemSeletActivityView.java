/*
 * Builds a single-choice screen in code: a bar with cancel and OK buttons above a full-size list.
 * Button clicks are passed to whatever callback has been set. The chosen index is stored, so
 * setSelectId and setSelectData may be called in either order and the check mark still lands on
 * the right item.
 */
package vstc.device.smart.able;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import vstc.device.smart.R;

/**
 * Content of a single-choice screen: a list of items with one checked, a back and an OK button.
 */
public class ItemSeletActivityView extends LinearLayout implements IItemSeletActivityView {
    private final ListView listView;
    /**
     * Kept so a choice made before any items exist is applied when setSelectData installs the
     * adapter; it starts at 0, so the first item is checked unless told otherwise.
     */
    private int selectId;
    private IItemSeletActivityViewCallBack callBack;

    public ItemSeletActivityView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button back = new Button(context);
        back.setText(R.string.smart_cancel);
        // Clicks that come before a callback is set are ignored.
        back.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.backAcitity();
            }
        });
        Button ok = new Button(context);
        ok.setText(R.string.smart_ok);
        ok.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.subContent();
            }
        });
        bar.addView(back);
        bar.addView(ok);
        addView(bar);
        listView = new ListView(context);
        // Single-choice mode makes checking one row uncheck the one checked before.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setSelectId(int position) {
        selectId = position;
        // With no adapter yet, only the stored index changes; setSelectData applies it later.
        if (listView.getAdapter() != null) {
            listView.setItemChecked(position, true);
        }
    }

    @Override
    public void setSelectData(String[] items) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        // Each new item array resets the checked row to the stored index, for example 2 for the
        // third item.
        listView.setItemChecked(selectId, true);
    }

    @Override
    public void setIItemSeletActivityViewCallBack(IItemSeletActivityViewCallBack callBack) {
        this.callBack = callBack;
    }
}
