/*
 * Shows a list of three picture-doorbell types and opens the matching add screen when the next
 * button is pressed. onCreate binds the views and then runs init before initListView, so the
 * adapter's first layout already has every row from the parallel name and icon arrays. A row tap
 * goes through onItemClick, which stores the row in index and its type code in selectType and
 * redraws the list so that only that row shows its selected icon. The next button calls toAct,
 * which routes on selectType; the back button finishes the activity.
 */
package pnv.pnv2.smart;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.R;
import com.common.adapter.QuickAdapter;
import com.common.util.IntentUtil;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;

import vstc.device.smart.activity.search.SmartPromptActivity;

/**
 * 拍照门铃新增类型选择界面
 */
public class TakePicDoorAddSelectTypeActivity extends GlobalActivity implements View.OnClickListener, QuickAdapter.ItemClickListeners<HashMap> {

    /**
     * Assigned by the generated binding during ButterKnife.bind in onCreate, so it is null until
     * then.
     */
    @BindView(pnv.pnv2.client.R.id.add_takepic_type_rl)
    LQRRecyclerView addTakepicTypeRl;

    QuickAdapter mQuickAdapter;
    /**
     * Defaults to D1, the code for row 0, which is also the row highlighted first, so pressing
     * next without tapping anything opens the first type.
     */
    private String selectType="D1";
    private String doorType ="D1";

    public static String DOORTYPE="type";


    /**
     * Parallel arrays read by the same position in init, so icon and icon_select must be at least
     * as long as name or init throws ArrayIndexOutOfBoundsException.
     */
    int[] name = {R.string.door_type1, R.string.door_type2, R.string.smart_picdoor};
    int[] icon = {pnv.pnv2.client.R.drawable.add_picdoor_type1, pnv.pnv2.client.R.drawable.add_picdoor_type2, pnv.pnv2.client.R.drawable.add_picdoor_type2};
    int[] icon_select = {pnv.pnv2.client.R.drawable.add_picdoor_type1_select, pnv.pnv2.client.R.drawable.add_picdoor_type2_select, pnv.pnv2.client.R.drawable.add_picdoor_type2_select};

    List<HashMap> list = new ArrayList<>();

    /**
     * Position of the highlighted row, shared by onItemClick, which writes it, and the adapter's
     * convert, which reads it.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(pnv.pnv2.client.R.layout.activity_add_takepic_typel);
        ButterKnife.bind(this);
        BaseApplication.getInstance().addActivity(this);
        selectType="D1";
        init();
        initListView();
        findViewById(pnv.pnv2.client.R.id.next_btn).setOnClickListener(this);
        findViewById(pnv.pnv2.client.R.id.aatd_back_ib).setOnClickListener(this);
        findViewById(pnv.pnv2.client.R.id.type1).setOnClickListener(this);
        findViewById(pnv.pnv2.client.R.id.type2).setOnClickListener(this);
        findViewById(pnv.pnv2.client.R.id.type3).setOnClickListener(this);

    }


    public void init() {
        for (int i = 0; i < name.length; i++) {
            HashMap hashMap = new HashMap();
            hashMap.put("NAME", getString(name[i]));
            hashMap.put("ICON", icon[i]);
            hashMap.put("ICON_H", icon_select[i]);
            list.add(hashMap);
        }
    }

    protected void initListView() {
        mQuickAdapter = new QuickAdapter<HashMap>(this, pnv.pnv2.client.R.layout.item_takepic_type, list, this) {
            @Override
            public void convert(ViewHolder vh, HashMap map, int position) {
                // Picks the selected drawable only for the row equal to index: after a tap on row
                // 1, row 1 draws ICON_H while rows 0 and 2 draw ICON.
                vh.setBackgroundRes(pnv.pnv2.client.R.id.item_other_add_iv, (int) map.get(index == position ? "ICON_H" : "ICON"));
                vh.setText(pnv.pnv2.client.R.id.item_other_add_tv, (String) map.get("NAME"));
            }
        };
        addTakepicTypeRl.setAdapter(mQuickAdapter);
    }

    @Override
    public void onItemClick(View view, HashMap map, int index) {
        // The parameter shadows the field, so this.index is needed to change the highlight that
        // convert reads.
        this.index = index;
        // Redraws every row, not just the tapped one, so the previously highlighted row goes back
        // to its normal icon.
        mQuickAdapter.notifyDataSetChanged();
        switch (index){
            case 0:
                selectType = "D1";
                break;
            case 1:
                selectType = "D2";
                break;
            case 2:
                selectType = "D2C";
                break;
            case 3:
                selectType = "D3";
                break;
        }

    }


    public void toAct(){

        // D1 and D2 open the same add screen and pass the chosen code as door_type, while D2C
        // opens SmartPromptActivity with a fixed door_type of D2C.
        switch (selectType){
            case "D1":
                IntentUtil.startActivity(this, TAddTakePicDoorBellActivity.class,"door_type",selectType);
                break;
            case "D2":
                IntentUtil.startActivity(this, TAddTakePicDoorBellActivity.class,"door_type",selectType);
                break;
            case "D2C":
                IntentUtil.startActivity(this, SmartPromptActivity.class,"door_type","D2C");
                break;
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case pnv.pnv2.client.R.id.aatd_back_ib:
                finish();
                break;
            case pnv.pnv2.client.R.id.next_btn:
                toAct();
                break;

        }
    }
}
