/*
 * Declares the callbacks a voice-list screen gets from its presenter: a sorted list tagged with
 * the request type, deletion of a row by position, errors and progress.
 */
package pnv.pnv2.activity.voicemagt.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

import java.util.List;

import pnv.pnv2.activity.voicemagt.entity.VoiceEntity;

public interface VoiceMagtContract {
    interface View extends BaseView {

        void onSucces(int type, List<VoiceEntity> List);

        void onError(String msg);

        void onDelSucces(int position);

        void shwoProgress();

        void cancelProgress();
    }

    interface Presenter extends BasePresenter {

    }
}
