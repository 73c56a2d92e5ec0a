/*
 * Drives the recording upload: it asks for microphone permission, then uploads the recorded clip
 * in two steps. getVoicetoken sends the clip's file name with the user id and key to get an upload
 * url and access token. Its success callback passes those, with the same file, to upload. Outcomes
 * go to the view, with a null check on the view in every callback except the permission one.
 */
package pnv.pnv2.activity.voicemagt.presenter;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.common.http.HttpUtils;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.Api;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pnv.pnv2.activity.voicemagt.contract.VoiceRecordContract;
import pnv.pnv2.activity.voicemagt.entity.VoiceBody;
import pnv.pnv2.activity.voicemagt.entity.VoiceTokenBean;
import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import pnv.pnv2.utils.LogTools;

public class VoiceRecordPresenter implements VoiceRecordContract.Presenter {
    VoiceRecordContract.View view;

    public VoiceRecordPresenter(VoiceRecordContract.View view) {
        this.view = view;
    }

    /**
     * The grant result for RECORD_AUDIO is passed to the view unchanged, true when granted.
     */
    public void geiPermissions(FragmentActivity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                view.accept(aBoolean);
            }
        });
    }

    public void getVoicetoken(String userid, String authkey) {
        // setAudioFile must have been called first; with a null path, new File throws a
        // NullPointerException.
        File file = new File(AudioUtil.getAudioFile());
        HttpRequest.getInstance().postAsyn(Api.VOICE_PRIVATE_TOKEN, VoiceBody.getVoiceToken(userid, authkey, file.getName()), new HttpCallback<VoiceTokenBean>() {
            @Override
            public void onSuccess(VoiceTokenBean voiceTokenBean) {
                // The upload reuses the File built before the request, so its name matches the one
                // sent in the token body.
                upload(voiceTokenBean.getUrl(), voiceTokenBean.getAccess_token(), file);
            }

            @Override
            public void onError(String errorNo) {
                LogTools.print("getVoicetoken:" + errorNo);
                if (VoiceRecordPresenter.this.view != null)
                    VoiceRecordPresenter.this.view.uploadFailure();

            }
        },view.getContext(),false);
    }

    public void upload(String url, String access_token, File file) {
        // The token itself is never logged, only whether it is present.
        LogTools.debug("voice", "url="+(url!=null?url:"null")+", access_token="
                +(access_token!=null?"***":"null")+", file="+(file!=null? file.getPath():"null"));
        HttpUtils.getInstance().uploadVoice(url, access_token, file, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (VoiceRecordPresenter.this.view != null) {
                    VoiceRecordPresenter.this.view.cancelProgress();
                    LogTools.print("getVoicetoken IOException:" + e.getMessage());
                    VoiceRecordPresenter.this.view.uploadFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (VoiceRecordPresenter.this.view != null) {
                    VoiceRecordPresenter.this.view.uploadSucces();
                }
            }
        });
    }
}
