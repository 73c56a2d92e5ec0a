/*
 * Declares the callbacks for the synthesis screen: the view exposes its text input field and
 * receives progress changes and the upload outcome.
 */
package pnv.pnv2.activity.voicemagt.contract;

import android.widget.EditText;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface VoiceSyntheticContract {
    interface View extends BaseView {
        EditText getTextEt() ;
        void shwoProgress() ;
        void cancelProgress() ;
        void uploadSucces() ;
        void uploadFailure() ;
    }
    interface Presenter extends BasePresenter {

    }
}
