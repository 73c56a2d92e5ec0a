/*
 * Couples the live-play screen and its view in both directions. The screen pushes frames,
 * connection state and abilities down through these calls, and the view reports user actions up
 * through the nested callback. CameraPlayView drops every user action until
 * setICameraPlayViewCallBack has given it that callback.
 */
package pnv.pnv2.mk.cameraplay.view;

/**
 * What the live-play screen (CameraPlayActivity) asks of its view (CameraPlayView): the frames,
 * the state the model reports, and the camera's abilities; and, through ICameraPlayViewCallBack,
 * what the view asks of the screen when the user acts.
 */
public interface ICameraPlayView {

    void setICameraPlayViewCallBack(ICameraPlayViewCallBack callBack);

    /** true = landscape (full screen video), false = portrait. */
    void setOrientation(boolean isLand);

    void setCameraInfo(String uid, String name);

    /** A frame: decoded YUV420 when videoType is 1 or more, else a JPEG picture of len bytes. */
    void setVideoData(byte[] data, int videoType, int width, int height, int len);

    /**
     * 2 means online; CameraPlayView shows the loading spinner for any other value and names codes
     * 0..8 in its status text.
     */
    void setP2pStatus(int status);

    void setSpeed(String speed);

    /**
     * Parameter order is mic, horn, pan: horn decides the listen button and mic the talk button.
     */
    void showAbility(boolean haveMic, boolean haveHorn, boolean havePan);

    void setLaser(boolean show, boolean open);

    /** Shows listening as on or off (the listen button and its icon). */
    void showListening(boolean listening);

    void isDB1View(boolean isDB1View);

    void isVrCamera(boolean isVrCamera);

    void showMessage(String message);

    void updatePreset();

    /**
     * Teardown call: CameraPlayView clears its handlers, stops its timer and spinner, and closes
     * the PTZ panel.
     */
    void relase();

    interface ICameraPlayViewCallBack {

        void backFinish();

        void clickSubBtn(boolean isLogin);

        void changeFullSecreen(boolean isFullSecreen);

        void takeListen(boolean open);

        void takeSpeak(boolean start);

        void takePhoto();

        void takeVideo(boolean start);

        /** direction 0 up, 1 down, 2 left, 3 right; start or stop the move. */
        void panMove(int direction, boolean start);

        /**
         * The view hands this to the PTZ panel each time the panel opens.
         */
        TakePanViewCallBack getPanCallBack();

        /**
         * Reports the route panel's choice; the view keeps it for the panel's next open.
         */
        void backRoute(TakeRouteView.CHOICE_TYPE type);
    }
}
