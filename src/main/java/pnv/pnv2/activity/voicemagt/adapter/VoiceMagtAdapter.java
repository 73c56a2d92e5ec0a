/*
 * Lists voice clips by their second name. The user can preview one on the phone or, when a device
 * id is set, assign it to the device and play it there, and a long press offers deletion through
 * the presenter. The selected index stored by onItemClick drives highlighting in convert and
 * decides which row shows the phone and camera buttons. Phone playback runs through AudioUtil,
 * started in the constructor, and its end callback reaches playEnd, which resets the playing icons
 * on the UI thread. Device commands go through VoiceCgiHelper with the stored alarm type.
 */
package pnv.pnv2.activity.voicemagt.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.view.dialog.ButtomMenuDialog;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.activity.voicemagt.entity.VoiceEntity;
import pnv.pnv2.activity.voicemagt.presenter.VoiceMagtPresenter;
import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import pnv.pnv2.client.R;
import pnv.pnv2.helper.ai.VoiceCgiHelper;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.AudioPlayer;

public class VoiceMagtAdapter extends BaseQuickAdapter<VoiceEntity, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener , AudioPlayer.AudioPlayEndCallback {
    private Context mContext;
    /**
     * An empty or null id means phone-only mode, where clicks play locally and no device command
     * is sent.
     */
    private String did;
    /**
     * Selected row index, or -1 for none; it is public so callers can read or set it, and convert
     * compares it with each holder position.
     */
    public int position = -1;
    OnItemListener mOnItemListener;
    private VoiceMagtPresenter presenter;
    /**
     * Alarm type sent with every device command. onItemClick rewrites 7 to 0 in this field, so
     * later camera plays also send 0.
     */
    private int alram_type = 0;

    public VoiceMagtAdapter(List data, String did, int alram, OnItemListener mOnItemListener,
                            VoiceMagtPresenter presenter, Context mContext) {
        super(R.layout.item_list_voice_magt, data);
        this.did = did;
        this.alram_type = alram;
        this.mOnItemListener = mOnItemListener;
        this.presenter = presenter;
        this.setOnItemClickListener(this);
        this.setOnItemLongClickListener(this);
        this.mContext = mContext;
        // Audio is started before the callback is registered, and the callback routes the end of
        // each phone playback to playEnd.
        AudioUtil.getInstance(mContext).startAudio();
        AudioUtil.getInstance(mContext).setAudioPlayEndCallback(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VoiceEntity item) {
        if (TextUtils.isEmpty(did)){
            helper.getView(R.id.item_list_voice_magt_iv_selected).setVisibility(View.GONE);
            helper.setVisible(R.id.item_list_voice_magt_rl_camera, false);
            helper.setBackgroundRes(R.id.item_list_voice_magt_tv_ic, R.mipmap.ic_voice_speaker);
        }else {
            helper.setVisible(R.id.item_list_voice_magt_iv_selected, position == helper.getPosition());
            // Unlike the local list, every selected row, including row 0, shows the camera button.
            helper.setVisible(R.id.item_list_voice_magt_rl_camera, position == helper.getPosition());
            helper.setBackgroundRes(R.id.item_list_voice_magt_iv_camera, item.isVideoPlay() ? R.mipmap.ic_voice_play_video_start: R.mipmap.ic_voice_play_camera);
            helper.setBackgroundRes(R.id.item_list_voice_magt_tv_ic, item.isPhonePlay() ? R.mipmap.ic_voice_play_phone_start : R.mipmap.ic_voice_play_phone);
        }
        helper.setText(R.id.item_list_voice_magt_tv, item.getNameT());
        helper.setTextColor(R.id.item_list_voice_magt_tv, position == helper.getPosition() ? mContext.getResources().getColor(com.pay.library.R.color.color_2eC6f6) : mContext.getResources().getColor(com.common.R.color.main_font));
        helper.setVisible(R.id.item_list_voice_magt_rl_ic, position == helper.getPosition());
        helper.getView(R.id.item_list_voice_magt_rl_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setPhonePlay(false);
                // The camera icon is shown as active and the clip is sent to the device with play
                // mode 1. The icon resets after a fixed 500 ms rather than on a device reply.
                item.setVideoPlay(true);
                notifyDataSetChanged();
                String url = item.getUrl();
                String name = item.getNameT();
                if (!TextUtils.isEmpty(did)) {
                    LogTools.debug("voice", "device adapter play fileName=" + name + ", url=" + url);
                    VoiceCgiHelper.l().playVoice(url, name, 1, alram_type);
                }
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        item.setVideoPlay(false);
                        notifyDataSetChanged();
                    }
                }, 500);
            }
        });
        helper.getView(R.id.item_list_voice_magt_rl_ic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setPhonePlay(true);
                notifyDataSetChanged();
                LogTools.debug("voice", "phone adapter play fileName=" + item.getNameT() + ", url=" + item.getUrl());
                // The selected index is passed as the playback id, while the URL and name come
                // from the bound item. The button only shows on the selected row, so they match.
                AudioUtil.getInstance(mContext).playOnlineFile(position, item.getUrl(), item.getNameT());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before the refresh so the redraw highlights the chosen row and shows its buttons.
        this.position = position;
        adapter.notifyDataSetChanged();
        String url = getItem(position).getUrl();
        String fileName = getItem(position).getNameT();
        if (TextUtils.isEmpty(did)){
            AudioUtil.getInstance(mContext).playOnlineFile(position, url, fileName);
        }else {
            // Type 7 is stored as 0 permanently, so both raw types 7 and 0 take the branch that
            // notifies the listener before setVoice; any other type only sends setVoice. For
            // example, a raw type 7 becomes 0, the listener gets the URL and name, and setVoice is
            // sent with type 0.
            if (alram_type == 7) {
                alram_type = 0;
            }
            if (alram_type == 7 || alram_type == 0){
                mOnItemListener.onClick(url, fileName);
                VoiceCgiHelper.l().setVoice(url, fileName, 1, alram_type);
            }else {
                VoiceCgiHelper.l().setVoice(url, fileName, 1, alram_type);
            }
            LogTools.debug("voice", "click adapter fileName=" + fileName+ ", url=" + url);
        }
    }

    /**
     * Offers a single delete entry. The returned value is true.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
        List<String> data = new ArrayList<>();
        data.add(mContext.getString(com.common.R.string.smart_delete_camera));
        new ButtomMenuDialog(mContext, data, new ButtomMenuDialog.OnMenuListener() {
            @Override
            public void onMenuClick(Dialog dialog, String menu, int menuId) {
                // Deletes by the row's name rather than the displayed second name, using the
                // position captured when the long press happened.
                presenter.delVoice(position, getItem(position).getName());
                dialog.cancel();
            }
        }).setHint(mContext.getString(com.common.R.string.the_sound_cannot_be_recovered))
                .setListTextColor(mContext.getResources().getColor(com.common.R.color.main_warning)).show();
        return true;
    }

    @Override
    public void playEnd(int id) {//播放完毕
        // The cast requires the context to be an Activity; a null context skips the reset.
        if (mContext != null)
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (VoiceEntity pushVideoSearchFileDto : getData()) {//无论是哪一种，都得重置一遍
                        pushVideoSearchFileDto.setPhonePlay(false);
                    }
                    notifyDataSetChanged();
                }
            });
    }

    public interface OnItemListener{
        void onClick(String url, String fileName);
    }
    /**
     * Finds the first row by displayed second name, not by the name used for deletion, and returns
     * -1 when absent.
     */
    public int isAre(String name) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getNameT().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
