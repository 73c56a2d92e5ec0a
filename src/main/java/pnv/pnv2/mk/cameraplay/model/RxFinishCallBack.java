/*
 * Finish listener for String results that keeps a CloudAreaTask reference; onFinish does nothing
 * with the value.
 */
package pnv.pnv2.mk.cameraplay.model;

import pnv.pnv2.rx.RxOnFinishListenner;

class RxFinishCallBack implements RxOnFinishListenner<String> {
    final CloudAreaTask task;

    RxFinishCallBack(CloudAreaTask task) {
        this.task = task;
    }

    @Override
    public void onFinish(String s) {

    }
}
