/*
 * Presenter is what the view calls back into for leaving and timer resets; IApConnectView is what
 * the presenter drives.
 */
package pnv.pnv2.mk.apconnect;

import pnv.pnv2.mk.BasePresenter;
import pnv.pnv2.mk.BaseView;

public interface ApConnectContract {
    interface Presenter extends BasePresenter {
        void backActivity();

        void resetTimeOutTimer();
    }

    interface IApConnectView extends BaseView<Presenter> {
        void showTimeOutTips();

        void backKeyDown();
    }
}
