/*
 * Lists push sounds. A row click highlights that row, plays the bundled raw sound named by its
 * second name through one MediaPlayer, and reports a file name built from the row's names plus a
 * suffix chosen by key. getType and getFileId let the caller build and resolve those names, and
 * stop halts the current sound.
 */
package pnv.pnv2.activity.voicemagt.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.ResourcesUtils;

import java.util.List;

import pnv.pnv2.activity.voicemagt.entity.VoiceEntity;
import pnv.pnv2.client.R;

public class VoiceLocaPushAdapter extends BaseQuickAdapter<VoiceEntity, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener{
    Context context;
    OnItemListener mOnItemListener;
    /**
     * Selected row index, or -1 for none; convert reads it to mark the chosen row.
     */
    public int position = -1;
    MediaPlayer mp;
    String key;

    public VoiceLocaPushAdapter(Context context, String key, List data, OnItemListener mOnItemListener) {
        super(R.layout.item_list_voice_magt_push, data);
        this.context = context;
        this.key = key;
        this.mOnItemListener = mOnItemListener;
        this.setOnItemClickListener(this);
        // The player starts out loaded so that the first call to play has a player to release
        // before loading the next sound.
        mp = MediaPlayer.create(context, ResourcesUtils.getRawId(context, "push_voice_0"));
    }

    @Override
    protected void convert(BaseViewHolder helper, final VoiceEntity item) {
        helper.setVisible(R.id.item_list_voice_magt_push_iv_selected,position == helper.getPosition());
        helper.setText(R.id.item_list_voice_magt_push_tv, item.getName());
        helper.setTextColor(R.id.item_list_voice_magt_push_tv, position == helper.getPosition()?
                mContext.getResources().getColor(com.pay.library.R.color.color_2eC6f6) : mContext.getResources().getColor(com.common.R.color.main_font));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        adapter.notifyDataSetChanged();
        play(getItem(position).getNameT());
        if (mOnItemListener != null)
            mOnItemListener.onClick(getData().get(position).getName() + getType() + ".wav", getData().get(position).getNameT() + getType());
    }

    public String getType(){
        String type = "";
        // key must be non-null here; keys outside both groups give an empty suffix.
        if (key.equals("18") ||
                key.equals("37") ||
                key.equals("38") ||
                key.equals("xxx")){
            type = "_30s";
        }else if (key.equals("40")||
                key.equals("43") ||
                key.equals("44")){
            type = "_2f";
        }
        return type;
    }

    public int getFileId(String url){
        for (int i = 0; i < getData().size(); i++) {
            // Matches the first row whose name appears anywhere in the URL, so a short name can
            // match a URL built from a longer one; returns -1 if none match.
            if (url.contains(getData().get(i).getName())){
                return i;
            }
        }
        return -1;
    }

    public interface OnItemListener{
        void onClick(String nameId, String name);
    }

    /**
     * The old player is released and replaced. MediaPlayer.create returns null for a missing
     * resource, and the resulting exception is caught and printed.
     */
    private void play(String file){
        try{
            mp.release();
            mp = MediaPlayer.create(context, ResourcesUtils.getRawId(context, file));
            mp.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void stop(){
        // Only stops playback; the player is not released here, and play releases and replaces it
        // on the next click.
        if (mp != null)
            mp.stop();
    }

}
