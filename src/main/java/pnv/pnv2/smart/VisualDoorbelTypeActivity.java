/*
 * Lets the user choose one of three video doorbell or camera types and then starts the setup
 * screen for that type. BaseAbsActivity drives it through getLayout, initView and initData.
 * initView looks up the toolbar, the list and the next button, and initData sets the title, fills
 * the rows and builds the adapter, so initListView relies on addTakepicTypeRl already being set by
 * initView. A row tap updates index and selectType and redraws the list. The next button reaches
 * toAct through onClickEvent.
 */
package pnv.pnv2.smart;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.OnClick;

import com.common.R;
import com.common.adapter.QuickAdapter;
import com.common.base.BaseAbsActivity;
import com.common.util.IntentUtil;
import com.common.view.BaseTitle;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pnv.pnv2.activity.AAddNetCameraActivity;
import pnv.pnv2.mk.addvideodoor.AddVideoDoorTip;

public class VisualDoorbelTypeActivity extends BaseAbsActivity implements QuickAdapter.ItemClickListeners<HashMap> {

    LQRRecyclerView addTakepicTypeRl;
    Button nextBtn;

    private QuickAdapter mQuickAdapter;
    private String selectType;

    int[] c_name = {R.string.door_video_genius_type1, R.string.door_video_genius_type2, R.string.door_video_genius_type3};
    int[] c_icon = {pnv.pnv2.client.R.drawable.door_video_c95, pnv.pnv2.client.R.drawable.door_video_db1, pnv.pnv2.client.R.drawable.icon_m8_grid};
    int[] c_icon_select = {pnv.pnv2.client.R.drawable.door_video_c95_1, pnv.pnv2.client.R.drawable.door_video_db1_1, pnv.pnv2.client.R.drawable.icon_m8_blue};

    private List<HashMap> list = new ArrayList<>();

    int index = 0;


    @Override
    protected int getLayout() {
        return pnv.pnv2.client.R.layout.activity_visual_doorbel_type;
    }

    /**
     * No extras are read, so the screen always starts from the same default choice.
     */
    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected void initView() {
        toolbar = (BaseTitle) findViewById(com.pay.library.R.id.toolbar);
        addTakepicTypeRl = findViewById(pnv.pnv2.client.R.id.add_takepic_type_rl);
        nextBtn = findViewById(pnv.pnv2.client.R.id.next_btn);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.rzi_setting_device);
        // C95 is the code for row 0, matching the initial index of 0, so the first row is both
        // highlighted and the one chosen by default.
        selectType = "C95";
        // Rows come from the parallel arrays by position, so c_icon and c_icon_select must be at
        // least as long as c_name.
        for (int i = 0; i < c_name.length; i++) {
            HashMap hashMap = new HashMap();
            hashMap.put("name", getString(c_name[i]));
            hashMap.put("icon", c_icon[i]);
            hashMap.put("icon_select", c_icon_select[i]);
            list.add(hashMap);
        }
        initListView();
    }

    protected void initListView() {
        mQuickAdapter = new QuickAdapter<HashMap>(this, pnv.pnv2.client.R.layout.item_takepic_type, list, this) {
            @Override
            public void convert(ViewHolder vh, HashMap map, int position) {
                // For example, with index 2 the third row shows icon_select and the other two rows
                // show icon.
                vh.setBackgroundRes(pnv.pnv2.client.R.id.item_other_add_iv, (int) map.get(index == position ? "icon_select" : "icon"));
                vh.setText(pnv.pnv2.client.R.id.item_other_add_tv, (String) map.get("name"));
            }
        };
        addTakepicTypeRl.setAdapter(mQuickAdapter);
    }

    @Override
    public void onItemClick(View view, HashMap map, int index) {
        // Written to the field, not the parameter, because convert reads the field when the list
        // redraws.
        this.index = index;
        mQuickAdapter.notifyDataSetChanged();
        switch (index) {
            case 0:
                selectType = "C95";
                break;
            case 1:
                selectType = "DB1";
                break;
            case 2:
                selectType = "DB2";
                break;
        }
    }

    public void toAct() {
        // Switching on a String throws NullPointerException when it is null, so initData must have
        // set selectType before next can be pressed.
        switch (selectType) {
            case "DB1":
                IntentUtil.startActivity(this, AddVideoDoorTip.class );
                break;
            case "DB2":
                // DB2 opens the same tip screen as DB1 and differs only by the V3 extra set to
                // true.
                IntentUtil.startActivity(this, AddVideoDoorTip.class ,"V3", true);
                break;
            case "C95":
                // The C95 choice goes to the network-camera add screen with camera_type 1.
                IntentUtil.startActivity(this, AAddNetCameraActivity.class ,"camera_type", 1);
                break;
        }
    }

    /**
     * Reached through the debounced listener that the generated binding attaches to next_btn.
     */
    @Override
    @OnClick({pnv.pnv2.client.R.id.next_btn})
    protected void onClickEvent(View view) {

        switch (view.getId()) {
            case pnv.pnv2.client.R.id.next_btn:
                toAct();
                break;
        }
    }
}
