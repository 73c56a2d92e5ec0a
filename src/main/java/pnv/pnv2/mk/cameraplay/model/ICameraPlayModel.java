package pnv.pnv2.mk.cameraplay.model;

import android.graphics.Bitmap;

import com.common.content.ContentCommon;

import java.util.List;
import java.util.Map;

import pnv.pnv2.bean.RziInfraredDevice;
import pnv.pnv2.mk.cameraplay.view.TakeRouteView;

/**
 * 视频播放界面逻辑操作接口，由参与操作的Data层实现（刷新界面，处理数据回调等）
 */
public interface ICameraPlayModel {
    /**
     * release camera resource
     */
    void release();

    /**
     * open the video
     */
    void openLiveStream();

    /**
     * close the video
     */
    void closeLiveSteam();

    /**
     * The four calls above this block are undocumented; their effect depends on the implementing
     * model.
     */
    void changeFullRelease();

    void setStatus(int status);

    int getMultiStreamValue();

    void setMultiStreamValue(int value);

    void forceOpenLiveStream();

    /**
     * set the callback that receives the camera events
     */
    void setICameraPlayModelCallBack(ICameraPlayModelCallBack callBack);

    /**
     * go back along the route of the given type
     */
    void backRoute(TakeRouteView.CHOICE_TYPE type);

    /**
     * talk
     *
     * @param type type
     * @param b    b
     */
    void sendSpeak(boolean type, int b);

    /**
     * listen
     *
     * @param b b
     */
    void sendListen(boolean b);

    /**
     * red
     *
     * @param b b
     */
    void sendRed(boolean b);

    /**
     * Siren
     *
     * @param b b
     */
    void sendSiren(boolean b);

    /**
     * light
     *
     * @param b b
     */
    void sendLight(boolean b);

    /**
     * request the laser state
     */
    void getLaserState();

    /**
     * switch the laser on or off
     */
    void setLaserState(boolean b);

    /**
     * switch the privacy position on or off
     */
    void sendPrivacyPosition(boolean b);

    /**
     * take video
     *
     * @param b b
     */
    void sendTakeVideo(boolean b);

    /**
     * take photo
     */
    void sendTakePhoto();

    /**
     * set the uid
     */
    void setUID(String uid);

    /**
     * @return the uid
     */
    String getUid();

    String getName();

    String getUser();

    /**
     * setCName and setCUser pair with getName and getUser; the getters drop the C prefix.
     */
    void setCName(String mName);

    void setCUser(String mUser);

    String getPwd();

    void setPwd(String mPwd);

    void setWeakPwdNoCheck(boolean b);

    /**
     * resetPwd(String) is a separate call from setPwd(String).
     */
    void resetPwd(String pwd);

    /**
     * recall the preset
     */
    void sendMove2(int num);

    /**
     * set the preset
     */
    void setResetCruise(int num);

    /**
     * delete the preset
     */
    void deletePresetCruise(int num);

    /**
     * save the photo
     */
    void savePhoto(Bitmap bitmap);

    /**
     * send the RightCruise state
     */
    void sendPanRightCruise(boolean b);

    /**
     * send the up and down state
     */
    void sendPanVerticalCruise(boolean b);

    /**
     * send the Horizontal state
     */
    void sendPanHorizontalCruise(boolean b);

    /**
     * send the DownCruise state
     */
    void sendPanDownCruise(boolean b);

    /**
     * send the UpCruise state
     */
    void sendPanUpCruise(boolean b);

    /**
     * send the LeftCruise state
     */
    void sendPanLeftCruise(boolean b);

    /**
     * send the RresetCruise state
     */
    void sendPanRresetCruise(boolean b);

    /**
     * send the (multiple state)
     */
    void sendMultiple(int i);

    /**
     * send the (multiple state)
     */
    void zoomMultiple(int i);

    /**
     * send the (change camera ID)
     */
    void sendChangeToOther(int i);

    /**
     * init other camera list
     */
    void initOtherList();

    /**
     * send a C34 command
     */
    void sendC34Cmd(int cmd, int status);

    /**
     * the file path of the preset photo
     */
    String getPresetBitmapFilePath(int index);

    /**
     * set the C46s watch position
     *
     * @param c46sWatchPosition the C46s watch Position
     */
    void setC46sWatchPosition(int c46sWatchPosition);

    /**
     * set the handler Callback
     */
    @SuppressWarnings("all")
    interface ICameraPlayModelCallBack {
        /**
         * the p2p connection status
         */
        void setP2pStatus(int status);

        /**
         * the data from video parames
         */
        void videoData(byte[] buf, int type, int len, int width, int height);

        /**
         * the network speed (K/S)
         */
        void videoSpeed(String paramsTextSpeed);

        /**
         * Each have* callback carries one boolean per device feature; the parameter name does not
         * always match the feature named by the method.
         */
        void haveMic(boolean isShowMic);

        void haveHron(boolean showHron);

        void haveLaser(boolean showHron);

        void haveYun(boolean showHron);

        void haveTfcard(boolean b);

        /**
         * the (red button) of the camera can be used or not
         */
        void isRed(boolean istRed);

        /**
         * the (siren button) of the camera can be used or not
         */
        void isSiren(boolean isSiren);

        /**
         * the (light button) of the camera can be used or not
         */
        void haveLight(boolean havLaser);

        void isLight(boolean v2);

        /**
         * The zoom step arrives here as a ContentCommon.CHOICE_MULTIPLE, while updateZoomMultiple
         * passes a plain int.
         */
        void isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE multiple);

        void isCameraFocus(boolean b);

        void isCameraHuman(boolean b);

        void isCameraHumanMotion(boolean b);

        /**
         * Both flags come in one call, so the view gets them together.
         */
        void cameraHumanStatus(boolean b, boolean b1);

        /**
         * a update for the (siren button) of the camera
         */
        void updateSirenState(boolean sirenstatus);

        /**
         * a update for the (red button) of the camera
         */
        void updateRedState(boolean flag);

        /**
         * a update for the (Laser button) of the camera
         */
        void updateLaserState(boolean sirenstatus);

        /**
         * a update for the (light button) of the camera
         */
        void updateLightState(boolean lightChange);

        /**
         * a update for the Multiple state of the camera
         */
        void updateZoomMultiple(int multiple);

        /**
         * a update for the state of the camera
         */
        void updateCameraState(int cameraState);

        /**
         * this device is a 54 camera?
         */
        void is54Camera(int is54Camera);

        /**
         * this device is a alarmdevice?
         */
        void isAlarmDevice(boolean type);

        /**
         * this device is a powerdevice?
         */
        void isPowerDevice(boolean type);

        /**
         * this device is a isDBCamera?
         */
        void isDBCamera(boolean register);

        /**
         * this device is a isPicturesCamera?
         */
        void isPicturesCamera(boolean isNeedChangePics);

        /**
         * this device is a 265 codecAMERA?
         */
        void is265Camera(boolean is265camera);

        /**
         * this device is a VR camera?
         */
        void isVrCamera(boolean isVrCamera);

        /**
         * this device is a shared camera?
         */
        void isShareCamera(boolean isShareCamera);

        /**
         * camera type for show content
         *
         * @param mCameraType camera type
         */
        void cameraType(ICameraPlayModel.CameraType mCameraType);

        /**
         * Each entry is a Map<String, Object>, so readers must cast each value after looking it up
         * by key.
         */
        void getOtherCameraList(List<Map<String, Object>> list, int mPosition);

        void isPowerInfo(String s, String state);

        /**
         * the device can use the echo cancellation ?
         */
        void cancelEcho(boolean canEcho);

        /**
         * is camera Enlarge?
         */
        void isCameraEnlarge(boolean retEnlarge);

        /**
         * a update for the C46s state of the camera
         */
        void updateC46s(boolean showC46s);

        /**
         * a update for the C46s watch position
         */
        void updateC46sWatchPosition(int position);

        /**
         * a update for the 4G state and signal
         */
        void update4GStatus(String state, String signal);

        void updatebaby(String s, String s1, String s2, int i);

        void pushResetView();

        void savePhtoSucess();

        void savePresetPhtoSucess();

        void isC46s(boolean isC46s);

        void toRestPwd(String pwdStatus);

        void forceLoginOut(String msg, String msgTile);

        void initStutsView(int s);

        void updateQlity(boolean showImageSogn, boolean showImageHd, int resetImageRes, String text);

        void updateRziDev(List<RziInfraredDevice> list);

        void worngPwd();

    }

    /**
     * Delivered to the view through cameraType(CameraType).
     */
    enum CameraType {MP3, BABY, NORMAL}


}
