/*
 * Declares the callbacks for the recording screen: the microphone permission result, progress
 * display, and the outcome of uploading the recorded file.
 */
package pnv.pnv2.activity.voicemagt.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface VoiceRecordContract {
    interface View extends BaseView {

        void accept(boolean aBoolean);

        void shwoProgress();

        void cancelProgress();

        void uploadSucces();

        void uploadFailure();
    }

    interface Presenter extends BasePresenter {

    }
}
