/*
 * Shows a two-row voice style list, female then male, with the row whose index came in as the
 * "position" extra marked. Tapping a row makes it the marked row, redraws the list and returns the
 * tapped index as the "position" result.
 */
package pnv.pnv2.activity.voicemagt.view;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.R;
import com.common.base.BaseAbsActivity;
import com.common.util.IntentUtil;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * AI-AI侦测AI语音风格
 */
public class VoiceStylesActivity extends BaseAbsActivity implements BaseQuickAdapter.OnItemClickListener {
    private LQRRecyclerView voice_styles_rlv;
    /**
     * Index of the marked row: 0 for female, 1 for male, and 0 when no extra is given.
     */
    private int position;
    private List<String> list = new ArrayList<>();
    private BaseQuickAdapter adapter;

    @Override
    protected void initBundleData(Intent bundle) {
        position = bundle.getIntExtra("position", 0);
    }

    @Override
    protected void initView() {
        initListView();
    }

    public void initListView() {
        list.add(getString(R.string.female_voice));
        list.add(getString(R.string.male_voice));
        voice_styles_rlv = findViewById(pnv.pnv2.client.R.id.voice_styles_rlv);
        voice_styles_rlv.setAdapter(adapter = new BaseQuickAdapter<String, BaseViewHolder>(pnv.pnv2.client.R.layout.item_list_voice_style, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(pnv.pnv2.client.R.id.item_list_voice_style_tv, item);
                // The marked row gets the check, the icon and the highlight color, and every other
                // row gets the plain font color; all three use the same position test.
                helper.setVisible(pnv.pnv2.client.R.id.item_list_voice_style_iv_selected, VoiceStylesActivity.this.position == helper.getPosition());
                helper.setVisible(pnv.pnv2.client.R.id.item_list_voice_style_tv_ic, VoiceStylesActivity.this.position == helper.getPosition());
                helper.setTextColor(pnv.pnv2.client.R.id.item_list_voice_style_tv, VoiceStylesActivity.this.position == helper.getPosition() ? getColor(com.pay.library.R.color.color_2eC6f6) : getColor(R.color.main_font));
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
        // The field is updated before the redraw so convert marks the tapped row.
        position = position1;
        adapter.notifyDataSetChanged();
        // The tapped index goes back under the key "position", matching the extra this screen
        // reads.
        IntentUtil.returnResult(this, "position", position1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected int getLayout() {
        return pnv.pnv2.client.R.layout.activity_voice_styles;
    }
}
