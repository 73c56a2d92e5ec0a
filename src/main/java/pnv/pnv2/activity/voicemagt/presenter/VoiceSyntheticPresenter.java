/*
 * Uploads the current audio file in two steps: a token request that names the file, then an upload
 * to the url it returns, using its access token. The upload result is judged by the HTTP status.
 * Both upload failure paths cancel progress and report uploadFailure, while a failed token request
 * only reports failure.
 */
package pnv.pnv2.activity.voicemagt.presenter;

import com.common.http.HttpUtils;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.Api;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pnv.pnv2.activity.voicemagt.contract.VoiceSyntheticContract;
import pnv.pnv2.activity.voicemagt.entity.VoiceBody;
import pnv.pnv2.activity.voicemagt.entity.VoiceTokenBean;
import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import pnv.pnv2.utils.LogTools;

public class VoiceSyntheticPresenter implements VoiceSyntheticContract.Presenter {
    VoiceSyntheticContract.View view;

    public VoiceSyntheticPresenter(VoiceSyntheticContract.View view) {
        this.view = view;
    }

    public void getVoicetoken(String userid, String authkey) {

        // The file comes from AudioUtil's shared static path, so setAudioFile must have run before
        // this call.
        File file = new File(AudioUtil.getAudioFile());
        HttpRequest.getInstance().postAsyn(Api.VOICE_PRIVATE_TOKEN, VoiceBody.getVoiceToken(userid, authkey, file.getName()), new HttpCallback<VoiceTokenBean>() {
            @Override
            public void onSuccess(VoiceTokenBean voiceTokenBean) {
                // upload is started only from the token callback, so no upload begins without a
                // url and token from the server.
                upload(voiceTokenBean.getUrl(), voiceTokenBean.getAccess_token(), file);
            }

            @Override
            public void onError(String errorNo) {
                if (VoiceSyntheticPresenter.this.view != null)
                    VoiceSyntheticPresenter.this.view.uploadFailure();
            }
        },view.getContext(),false);
    }

    public void upload(String url, String access_token, File file) {
        LogTools.debug("voice", "url="+(url!=null?url:"null")+", access_token="
                +(access_token!=null?"***":"null")+", file="+(file!=null? file.getPath():"null"));
        HttpUtils.getInstance().uploadVoice(url, access_token, file, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (VoiceSyntheticPresenter.this.view != null) {
                    VoiceSyntheticPresenter.this.view.cancelProgress();
                    VoiceSyntheticPresenter.this.view.uploadFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (VoiceSyntheticPresenter.this.view != null) {
                    // isSuccessful is true for codes 200 through 299; a 404 reply, for example,
                    // cancels progress and reports failure just as a network error does.
                    if (response.isSuccessful()) {
                        VoiceSyntheticPresenter.this.view.uploadSucces();
                    } else {
                        VoiceSyntheticPresenter.this.view.cancelProgress();
                        VoiceSyntheticPresenter.this.view.uploadFailure();
                    }
                }
            }
        });
    }
}
