/*
 * Fetches the user's saved voice clips and deletes single clips through the server, handing
 * results back to the view passed to the constructor. getVoiceList sorts a non-empty reply before
 * passing it to onSucces with the caller's type echoed back. delVoice echoes the row position to
 * onDelSucces so the view can drop that row.
 */
package pnv.pnv2.activity.voicemagt.presenter;

import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.Api;
import com.common.util.ViewUtils;
import com.pay.library.R;

import java.util.Collections;
import java.util.List;

import pnv.pnv2.activity.voicemagt.contract.VoiceMagtContract;
import pnv.pnv2.activity.voicemagt.entity.VoiceBody;
import pnv.pnv2.activity.voicemagt.entity.VoiceEntity;
import pnv.pnv2.utils.LogTools;

public class VoiceMagtPresenter implements VoiceMagtContract.Presenter {
    VoiceMagtContract.View view;

    public VoiceMagtPresenter(VoiceMagtContract.View view) {
        this.view = view;
    }

    /**
     * The type value is not sent to the server; it only travels back to the view and decides
     * whether progress is cancelled when the reply is empty.
     */
    public void getVoiceList(int type) {
        HttpRequest.getInstance().postAsyn(Api.VOICE_PRIVATE_LIST, VoiceBody.getVoiceList(), new HttpCallback<List<VoiceEntity>>() {
            @Override
            public void onSuccess(List<VoiceEntity> voiceEntities) {
                if (voiceEntities != null)
                    for(VoiceEntity voiceEntity : voiceEntities)
                        LogTools.debug("voice", "get voice for server(auto) name="+voiceEntity.getName()
                                +", url="+voiceEntity.getUrl());
                if (VoiceMagtPresenter.this.view == null)
                    return;
                // An empty or null reply never reaches onSucces: with type 0 the progress is
                // cancelled, and with any other type the method just returns.
                if (voiceEntities == null || voiceEntities.size()==0) {
                    if(type==0)
                        VoiceMagtPresenter.this.view.cancelProgress();
                    return;
                }
                for (VoiceEntity voiceEntity : voiceEntities) {
                    long time = voiceEntity.getTime() ;
                }
                // Sorting uses VoiceEntity's own natural ordering, so the order shown follows its
                // compareTo.
                Collections.sort(voiceEntities);
                VoiceMagtPresenter.this.view.onSucces(type,voiceEntities);
            }

            @Override
            public void onError(String errorNo) {
                LogTools.debug("voice", "get voice for server(auto) onError!!!!!!!!!");
                if (VoiceMagtPresenter.this.view == null)
                    return;
                ViewUtils.showMessage(R.string.smart_set_link_dialog_network);
                VoiceMagtPresenter.this.view.onError(errorNo);
            }
        },view.getContext(),false);
    }

    /**
     * Progress is shown before the request is sent; on success the view gets back the same
     * position, not the name.
     */
    public void  delVoice(int position,String name){
        view.shwoProgress();
        HttpRequest.getInstance().postAsyn(Api.VOICE_PRIVATE_DEL, VoiceBody.delVoice(name), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogTools.debug("voice", "delete voice for server(auto) position="+position+", name="+name);
                VoiceMagtPresenter.this.view.onDelSucces(position) ;
            }

            @Override
            public void onError(String errorNo) {
                ViewUtils.showMessage(R.string.smart_set_link_dialog_network);
                VoiceMagtPresenter.this.view.onError(errorNo);
            }
        },view.getContext(),false);
    }
}
