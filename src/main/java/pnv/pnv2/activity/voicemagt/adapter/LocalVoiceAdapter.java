/*
 * Shows a list of voice clips and lets the user pick one. Without a device id the clip is
 * previewed on the phone; with one, it is assigned to that device's alarm and can be played there.
 * A row click stores the selected index, which drives the highlight in convert and decides which
 * row shows the phone and camera buttons. Phone playback goes through AudioUtil, whose end
 * callback lands in playEnd to clear the playing state. Device commands go through VoiceCgiHelper,
 * with the alarm type mapped by changeType. playEnd casts the context to Activity, so the adapter
 * must be built with an Activity.
 */
package pnv.pnv2.activity.voicemagt.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import pnv.pnv2.bean.ai.AiLocalVoiceBean;
import pnv.pnv2.client.R;
import pnv.pnv2.helper.ai.LocalVoiceHelper;
import pnv.pnv2.helper.ai.VoiceCgiHelper;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.AudioPlayer;

public class LocalVoiceAdapter extends BaseQuickAdapter<AiLocalVoiceBean, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener , AudioPlayer.AudioPlayEndCallback {
    private Context mContext;
    /**
     * An empty or null id means phone-only mode: no device commands are sent and the camera button
     * is hidden.
     */
    private String did;
    /**
     * Index of the selected row, or -1 when none; convert compares it with each holder's position.
     */
    private int position = -1;
    OnItemListener mOnItemListener;
    /**
     * Raw alarm type from the caller; every device call passes it through changeType first.
     */
    private int alram_type = 0;

    public LocalVoiceAdapter(List data, String did, int alray, OnItemListener mOnItemListener, Context mContext) {
        super(R.layout.item_list_local_voice, data);
        this.did = did;
        this.alram_type = alray;
        this.mOnItemListener = mOnItemListener;
        this.mContext = mContext;
        this.setOnItemClickListener(this);
        // Registering here routes the end of each phone playback started through AudioUtil to
        // playEnd.
        AudioUtil.getInstance(mContext).setAudioPlayEndCallback(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AiLocalVoiceBean item) {
        if (TextUtils.isEmpty(did)){
            helper.getView(R.id.item_list_local_voice_iv_selected).setVisibility(View.GONE);
            helper.setVisible(R.id.item_list_local_voice_rl_camera, false);
            helper.setBackgroundRes(R.id.item_list_local_voice_tv_ic, R.mipmap.ic_voice_speaker);
        }else {
            // Only the selected row shows its tick. In device mode, only a selected row other than
            // row 0 shows the camera button.
            helper.setVisible(R.id.item_list_local_voice_iv_selected, position == helper.getPosition());
            helper.setVisible(R.id.item_list_local_voice_rl_camera, position == helper.getPosition() && helper.getPosition() != 0 );
            helper.setBackgroundRes(R.id.item_list_local_voice_tv_ic, helper.getPosition() == 0? com.common.R.color.color_00000000 : R.mipmap.ic_voice_play_phone);
            helper.setBackgroundRes(R.id.item_list_local_voice_iv_camera, item.isVideoPlay() ? R.mipmap.ic_voice_play_video_start: R.mipmap.ic_voice_play_camera);
            // This sets the same view as the line above and runs after it, so the phone-playing
            // state decides which icon is shown.
            helper.setBackgroundRes(R.id.item_list_local_voice_tv_ic, item.isPhonePlay() ? R.mipmap.ic_voice_play_phone_start : R.mipmap.ic_voice_play_phone);
        }
        helper.setText(R.id.item_list_local_voice_tv, item.getName());
        helper.setTextColor(R.id.item_list_local_voice_tv, position == helper.getPosition() ? mContext.getResources().getColor(com.pay.library.R.color.color_2eC6f6) : mContext.getResources().getColor(com.common.R.color.main_font));
        // The phone play button appears only on the selected row.
        helper.setVisible(R.id.item_list_local_voice_rl_ic, position == helper.getPosition());
        helper.getView(R.id.item_list_local_voice_rl_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera icon is shown as active and the clip is sent to the device with play
                // mode 1. The icon then resets after a fixed 500 ms, not on a device reply.
                item.setPhonePlay(false);
                item.setVideoPlay(true);
                notifyDataSetChanged();
                String url = item.getUrl();
                String name = item.getName();
                if (!TextUtils.isEmpty(did)) {
                    VoiceCgiHelper.l().playVoice(url, name, 1, changeType(alram_type));
                }
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        item.setVideoPlay(false);
                        notifyDataSetChanged();
                    }
                }, 500);
            }
        });
        helper.getView(R.id.item_list_local_voice_rl_ic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setPhonePlay(true);
                notifyDataSetChanged();
                LogTools.debug("voice", "phone adapter play fileName=" + item.getName() + ", url=" + item.getUrl());
                // The id and URL come from the selected index, not from the bound item. This
                // button is only visible on the selected row, so both refer to the same entry, and
                // playEnd compares its id against that index.
                AudioUtil.getInstance(mContext).playOnlineFile(position, getItem(position).getUrl(), item.getName());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String url = getData().get(position).getUrl();
        String fileName = getData().get(position).getName();
        // The index is stored before the refresh so the redraw highlights the newly chosen row.
        this.position = position;
        adapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(did)){
            // In phone-only mode row 0 can be selected but is never played.
            if (position != 0) {
                AudioUtil.getInstance(mContext).playOnlineFile(position, getItem(position).getUrl(), getData().get(position).getName());
            }
        }else {
            mOnItemListener.onClick(url, fileName);
            // The listener is told first. Row 0 then sends setVoice with 0 and no file, while
            // other rows send the clip's URL and name with mode 1.
            if (position == 0) {
                VoiceCgiHelper.l().setVoice(0, changeType(alram_type));
            } else {
                VoiceCgiHelper.l().setVoice(url, fileName, 1, changeType(alram_type));
            }
            LogTools.debug("voice", "click adapter fileName=" + fileName+ ", url=" + url + "  type:" + changeType(alram_type));
        }
    }

    @Override
    public void playEnd(int id) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Phone-only mode clears the selection only if the clip that ended is still the
                // selected one, so a newer selection is kept. Device mode instead clears the
                // phone-playing flag on every row.
                if (TextUtils.isEmpty(did)) {
                    if (id == position) {
                        position = -1;
                    }
                }else {
                    for (AiLocalVoiceBean pushVideoSearchFileDto : getData()) {
                        pushVideoSearchFileDto.setPhonePlay(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    public interface OnItemListener{
        void onClick(String url, String fileName);
    }

    /**
     * Lets the caller restore a selection, for example an index found by isAre, and redraws.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public void onStop(){
        LocalVoiceHelper.l().StopAudio();
    }

    /**
     * Linear scan by display name, returning the first match's index or -1 when no row has that
     * name.
     */
    public int isAre (String name) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    // alarm type 7 is sent to the device as 0
    private int changeType(int num) {
        if (num == 7) {
            return 0;
        }else {
            return num;
        }
    }
}
