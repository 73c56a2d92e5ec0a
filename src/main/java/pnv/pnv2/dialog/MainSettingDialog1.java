/*
 * Builds the list once in the constructor and reports the chosen row through OnListener. The menu
 * sits at the bottom of the screen with the width the caller passes.
 */
package pnv.pnv2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import pnv.pnv2.client.R;

/**
 * 传感器联动预置位选择菜单：第 0 项为不设置，第 i 项为预置位 i，点第 n 项回调 onItemClick(n + 1, n) 并关闭。
 */
public class MainSettingDialog1 extends Dialog {

    /**
     * Six rows: the "no set" row plus presets 1 to 5.
     */
    private static final int PRESET_COUNT = 6;

    public interface OnListener {
        void onItemClick(int itemId, int position);
    }

    /** 菜单的根视图 */
    public View mRoot;
    private OnListener mListener;

    public MainSettingDialog1(Context context, int width, int height) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_main_setting1);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
        mRoot = findViewById(R.id.msd_root);
        String[] items = new String[PRESET_COUNT];
        for (int i = 0; i < PRESET_COUNT; i++) {
            // Row 0 has its own text; rows 1 to 5 fill the preset string with their number.
            items[i] = i == 0 ? context.getString(R.string.snesor_item_set_noset) : context.getString(R.string.main_setting_preset, i);
        }
        ListView list = (ListView) findViewById(R.id.msd_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes before the callback runs, and it closes even when no listener is
                // set.
                dismiss();
                if (mListener != null) {
                    // itemId is one more than the row: "no set" reports (1, 0), and preset 3
                    // reports (4, 3).
                    mListener.onItemClick(position + 1, position);
                }
            }
        });
    }

    /**
     * Can be set or replaced at any time before a row is tapped; with a null listener a tap only
     * closes the menu.
     */
    public void setOnClickListener(OnListener listener) {
        mListener = listener;
    }
}
