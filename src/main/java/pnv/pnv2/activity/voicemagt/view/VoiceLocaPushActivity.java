/*
 * Lists the bundled push sounds, marks the one named by the incoming fileName, and hands the
 * chosen fileName and channelId back as a result. initData builds one VoiceEntity per entry of two
 * parallel arrays, then setFileName maps the incoming name either to the follow-system header row
 * or to an adapter position. Taps on the header or on adapter rows update the two fields that
 * setResultData returns on back or toolbar press; a row tap also registers its notification
 * channel.
 */
package pnv.pnv2.activity.voicemagt.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.base.BaseAbsActivity;
import com.common.util.IntentUtil;
import com.common.util.NotificationVoiceUtil;
import com.common.view.dialog.CommonDialog;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.activity.voicemagt.adapter.VoiceLocaPushAdapter;
import pnv.pnv2.activity.voicemagt.entity.VoiceEntity;

public class VoiceLocaPushActivity extends BaseAbsActivity implements VoiceLocaPushAdapter.OnItemListener {

    TextView voice_loca_push;
    LQRRecyclerView voice_loca_push_rlv;
    List<VoiceEntity> list = new ArrayList<>();
    VoiceLocaPushAdapter adapter;
    ImageView iv_selected;
    TextView voice_loca_push_tv_text;
    String fileName;
    String key;
    String channelId;
    /**
     * Indexed in step with file_Name: entry f is the display text for file_Name[f]. Both hold 21
     * entries and both skip push_voice_7, so adding or removing a sound needs the same change in
     * both arrays.
     */
    int[] name = {
            R.string.push_voice_0, R.string.push_voice_1, R.string.push_voice_2
            , R.string.push_voice_3, com.pay.library.R.string.push_voice_4, R.string.push_voice_5, R.string.push_voice_6, R.string.push_voice_8, R.string.push_voice_9, R.string.push_voice_10, R.string.push_voice_11, R.string.push_voice_12, R.string.push_voice_13, R.string.push_voice_14, R.string.push_voice_15, R.string.push_voice_16, R.string.push_voice_17, R.string.push_voice_18, R.string.push_voice_19, R.string.push_voice_20, R.string.push_voice_21
    };
    String[] file_Name = {
            "push_voice_0", "push_voice_1", "push_voice_2"
            , "push_voice_3", "push_voice_4", "push_voice_5", "push_voice_6", "push_voice_8", "push_voice_9", "push_voice_10", "push_voice_11", "push_voice_12", "push_voice_13", "push_voice_14", "push_voice_15", "push_voice_16", "push_voice_17", "push_voice_18", "push_voice_19", "push_voice_20", "push_voice_21"
    };

    @Override
    protected void initBundleData(Intent intent) {
        key = intent.getStringExtra("key");
        fileName = intent.getStringExtra("fileName");
        channelId = intent.getStringExtra("channelId");
    }

    @Override
    protected int getLayout() {
        return pnv.pnv2.client.R.layout.activity_voice_loca_push;
    }

    @Override
    protected void initView() {
        voice_loca_push = (TextView) initById(pnv.pnv2.client.R.id.voice_loca_push);
        iv_selected = (ImageView) findViewById(pnv.pnv2.client.R.id.iv_selected);
        voice_loca_push_tv_text = (TextView) findViewById(pnv.pnv2.client.R.id.voice_loca_push_tv_text);
        toolbar.left_btn.setOnClickListener(this);
        // Built before initData fills list; the adapter holds this same list object, so the later
        // adds only need notifyDataSetChanged.
        adapter = new VoiceLocaPushAdapter(this, key, list, this);
        voice_loca_push_rlv = (LQRRecyclerView) findViewById(pnv.pnv2.client.R.id.voice_loca_push_rlv);
        voice_loca_push_rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        for (int f = 0; f < name.length; f++) {
            VoiceEntity voiceEntity = new VoiceEntity();
            voiceEntity.setName(getString(name[f]));
            voiceEntity.setNameT(file_Name[f]);
            list.add(voiceEntity);
        }
        adapter.notifyDataSetChanged();
        setFileName();
    }

    public void setFileName() {
        // Null or empty becomes "" so the equals calls below can't fail on null.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }
        // Both "0" and the localized follow-system label select the header row, and fileName is
        // normalised to that label; position -1 clears any list-row selection.
        if (fileName.equals("0") || fileName.equals(getString(com.pay.library.R.string.lan_fllow_system))) {
            fileName = getString(com.pay.library.R.string.lan_fllow_system);
            iv_selected.setVisibility(View.VISIBLE);
            voice_loca_push_tv_text.setTextColor(getResources().getColor(R.color.main_blue));
            voice_loca_push_tv_text.setText(com.pay.library.R.string.lan_fllow_system);
            adapter.position = -1;
            adapter.notifyDataSetChanged();
        } else {
            int pos = adapter.getFileId(fileName);
            if (pos != -1) {
                iv_selected.setVisibility(View.INVISIBLE);
                voice_loca_push_tv_text.setTextColor(getResources().getColor(R.color.main_font));
                adapter.position = pos;
                adapter.notifyDataSetChanged();
            } else {
                new CommonDialog(this).setTitle(getString(R.string.push_not_found_text1)).setContent(getString(R.string.push_not_found_text2))
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // receives it.
        setResultData();
        super.onBackPressed();
    }

    private void setResultData() {
        IntentUtil.returnResult(this, "fileName", fileName, "channelId", channelId);
    }

    @Override
    protected void onClickEvent(View v) {
        int id = v.getId();
        if (id == com.pay.library.R.id.left_btn) {
            setResultData();
        } else if (id == pnv.pnv2.client.R.id.voice_loca_push) {
            // "0" is the value setFileName treats as the follow-system choice, so reopening with
            // this result reselects the header row.
            fileName = "0";
            channelId = "default";
            iv_selected.setVisibility(View.VISIBLE);
            voice_loca_push_tv_text.setTextColor(getResources().getColor(R.color.main_blue));
            adapter.position = -1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(String fileName, String channelId) {
        this.fileName = fileName;
        this.channelId = channelId;
        iv_selected.setVisibility(View.INVISIBLE);
        voice_loca_push_tv_text.setTextColor(getResources().getColor(R.color.main_font));
        // The channel id is passed as both the channel id and its name.
        NotificationVoiceUtil.get(this).setChannel(channelId, channelId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.stop();
    }
}
