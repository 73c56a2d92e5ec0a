/*
 * Declares the screen-side callbacks that H5Presenter calls when the payment page's bridge
 * handlers fire.
 */
package pnv.pnv2.activity.h5.contract;

import cn.dralenex.cloudstorage.entity.PayParams;

import com.pay.library.bean.JsPayParams;

/**
 * What the payment page asks of the screen through the JS bridge (see H5Presenter).
 */
public interface H5Contract {

    interface View {
        void setTitle(String titile);

        void configNavigationBarColor(String value);

        /**
         * The boolean config calls receive H5Presenter's reading of the page's value: "1", or
         * "true" in any case, gives true, and anything else gives false.
         */
        void configNavigationBarHidden(boolean enable);

        void configStatusBarHidden(boolean enable);

        void configStatusBarStyle(boolean enable);

        void configNavigationBarRightButtoninfo(String data);

        void configNavigationBarOrder(String data);

        void configNavigationBarOrderCno(String data);

        void newPage(String data);

        /**
         * Receives what H5Utils.processPayPageCall builds from the page's data.
         */
        void payPage(PayParams data);

        void paySuccessPage(String productName, String paymentAmount, String orderNo, String payFrom);

        void displayDiscountCoupon(String data);

        void scanPage();

        void googleBuyAction(JsPayParams params);

        /**
         * Called when a page has loaded.
         */
        void closeDialog();
    }
}
