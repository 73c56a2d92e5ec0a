/*
 * Timer task that asks the push model's callback to reset the cloud loading view when it fires,
 * but only while the model's play type is YUN.
 */
package pnv.pnv2.mk.cameraplay.model;

import java.util.TimerTask;

import pnv.pnv2.mk.utils.ConstantString;

class ResetLoadingTask extends TimerTask {
    final PushPlayModel pushPlayModel;

    ResetLoadingTask(PushPlayModel pushPlayModel) {
        this.pushPlayModel = pushPlayModel;
    }

    @Override
    public void run() {
        if (pushPlayModel.mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            pushPlayModel.modelCallBack.resetLoadingYunView();
        }
    }
}
