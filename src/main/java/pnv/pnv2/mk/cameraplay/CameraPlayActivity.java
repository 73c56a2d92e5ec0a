/*
 * Sits between CameraPlayView and CameraPlayModel: the view's events become model calls, and the
 * model's reports return through the callback methods, which reach the view only through
 * runOnUiThread. The order matters. onCreate builds the view and the model and starts binding.
 * Only once the bridge service connects is the model registered for the bridge's callbacks and
 * then given the uid and status. Reported camera features are kept in cameraAbilities; mic, horn
 * and laser are also pushed to the view. canPlaySound follows both the listen choice and whether
 * this screen is in front.
 */
package pnv.pnv2.mk.cameraplay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.content.ContentCommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pnv.pnv2.bean.RziInfraredDevice;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.cameraplay.model.CameraPlayModel;
import pnv.pnv2.mk.cameraplay.model.ICameraPlayModel;
import pnv.pnv2.mk.cameraplay.view.CameraPlayView;
import pnv.pnv2.mk.cameraplay.view.ICameraPlayView;
import pnv.pnv2.mk.cameraplay.view.TakePanViewCallBack;
import pnv.pnv2.mk.cameraplay.view.TakeRouteView;
import pnv.pnv2.service.BridgeService;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * The live-play screen of one camera. Started with the extras cameraid, camera_name, camera_user,
 * camera_pwd and pppp_status (the home list, the four-view grid, the baby alarm). It hosts
 * CameraPlayModel behind the bridge service, shows in CameraPlayView what the model reports, and
 * hands the user's actions (snapshot, record, listen, talk, PTZ, presets, routes) to the model.
 * PushPlayAcitvity builds the push playback screen on it by overriding initActivity.
 */
public class CameraPlayActivity extends Activity implements ICameraPlayModel.ICameraPlayModelCallBack,
        ICameraPlayView.ICameraPlayViewCallBack {

    /** Audio of the stream is played only while listening is on and the screen is in front. */
    public static volatile boolean canPlaySound = false;

    protected ICameraPlayView view;
    protected ICameraPlayModel model;
    /**
     * Null until the bridge service connects; onResume and onDestroy check it before use.
     */
    protected BridgeService mBridgeService;
    protected ShakeListener mShakeListener;

    /** The flags the model reported for this camera, by name (haveMic, isLight, cameraType ...). */
    protected final Map<String, Object> cameraAbilities = new HashMap<>();
    /**
     * Set only by getOtherCameraList; it is null until then, so shaking does nothing before the
     * model reports the list.
     */
    private List<Map<String, Object>> otherCameras;
    private int otherPosition = -1;
    /**
     * The user's listen choice, kept so onResume can restore canPlaySound after onPause has
     * cleared it.
     */
    private boolean listening = false;
    /**
     * The result of bindService; onDestroy unregisters and unbinds only when it is true.
     */
    private boolean bound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, but registered with the sensor only between onStart and onStop.
        mShakeListener = new ShakeListener(this, this::changeToNextCamera);
        // Subclasses override initActivity to supply their own content view.
        setContentView(initActivity());
    }

    /** Builds view and model and binds the bridge; returns the content view. */
    protected View initActivity() {
        // Keeps the display from sleeping while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CameraPlayView playView = new CameraPlayView(this);
        view = playView;
        model = new CameraPlayModel(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        view.setOrientation(false);
        Intent intent = getIntent();
        String uid = intent.getStringExtra("cameraid");
        String name = intent.getStringExtra("camera_name");
        view.setCameraInfo(uid, name);
        model.setCName(name);
        // A missing user falls back to "admin", and a missing password to "".
        model.setCUser(intent.getStringExtra("camera_user") == null ? "admin" : intent.getStringExtra("camera_user"));
        model.setPwd(intent.getStringExtra("camera_pwd") == null ? "" : intent.getStringExtra("camera_pwd"));
        // Starting the service as well as binding it keeps it running after this screen unbinds.
        startService(new Intent(this, BridgeService.class));
        bound = bindService(new Intent(this, BridgeService.class), mConn, Context.BIND_AUTO_CREATE);
        return playView;
    }

    private final ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Expects the bridge to return its ControllerBinder; any other binder type throws
            // ClassCastException here.
            mBridgeService = ((BridgeService.ControllerBinder) binder).getBridgeService();
            registerModel();
            // The camera is opened once every callback has its receiver.
            model.setUID(getIntent().getStringExtra("cameraid"));
            // The status is 0 when the starter passed no pppp_status extra.
            model.setStatus(getIntent().getIntExtra("pppp_status", 0));
            model.initOtherList();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /** Makes the model the receiver of the bridge's play callbacks. */
    protected void registerModel() {
        // Each cast requires the model to implement that bridge interface; a model that doesn't
        // fails here with ClassCastException.
        mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
        BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
        BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
        BridgeService.mLowPwerInterface = (BridgeService.LowPwerInterface) model;
        BridgeService.setCameraPresetInterface((BridgeService.CameraPresetInterface) model);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mShakeListener.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio comes back on only if the user had listening on before the pause.
        canPlaySound = listening;
        // A settings screen opened from here takes the bridge's single low-power and preset
        // receivers; the model takes them back.
        if (bound && mBridgeService != null) {
            registerModel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops whenever the screen leaves the front, whatever the listen choice is.
        canPlaySound = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mShakeListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        canPlaySound = false;
        if (bound) {
            if (mBridgeService != null) {
                mBridgeService.unBindCameraPlayActivity((CameraPlayDao) model);
                mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface) model);
                BridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface) model);
                // Cleared only if the model still holds it, so a screen that took it over keeps
                // its receiver.
                if (BridgeService.mLowPwerInterface == model) {
                    BridgeService.mLowPwerInterface = null;
                }
            }
            // Unbinding must use the same connection object that was passed to bindService.
            unbindService(mConn);
            bound = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves full screen; the screen closes only when backIsFullSecreen returns
        // false. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && view instanceof CameraPlayView) {
            if (!((CameraPlayView) view).backIsFullSecreen()) {
                backFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------ the view's requests

    @Override
    public void backFinish() {
        // Releases the model, then the view, then closes the screen; the null check lets a screen
        // without a model still close.
        if (model != null) {
            model.release();
        }
        view.relase();
        finish();
    }

    @Override
    public void clickSubBtn(boolean isLogin) {
        // isLogin is ignored; this button always closes the screen.
        backFinish();
    }

    @Override
    public void changeFullSecreen(boolean isFullSecreen) {
        setRequestedOrientation(isFullSecreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void takeListen(boolean open) {
        listening = open;
        // canPlaySound changes at once, and listening keeps the choice for onResume.
        canPlaySound = open;
        model.sendListen(open);
    }

    @Override
    public void takeSpeak(boolean start) {
        // The second argument is always 0 from this screen.
        model.sendSpeak(start, 0);
    }

    @Override
    public void takePhoto() {
        model.sendTakePhoto();
    }

    @Override
    public void takeVideo(boolean start) {
        model.sendTakeVideo(start);
    }

    @Override
    public void panMove(int direction, boolean start) {
        // Direction 0 is up, 1 down and 2 left; any other value, 3 included, moves right.
        switch (direction) {
            case 0:
                model.sendPanUpCruise(start);
                break;
            case 1:
                model.sendPanDownCruise(start);
                break;
            case 2:
                model.sendPanLeftCruise(start);
                break;
            default:
                model.sendPanRightCruise(start);
                break;
        }
    }

    @Override
    public void backRoute(TakeRouteView.CHOICE_TYPE type) {
        model.backRoute(type);
    }

    @Override
    public TakePanViewCallBack getPanCallBack() {
        return panCallBack;
    }

    /** The PTZ panel: presets 1..5 set/recall, delete, cruises, privacy, watch position, laser. */
    private final TakePanViewCallBack panCallBack = new TakePanViewCallBack() {
        @Override
        public void panSetResetCruise(int index) {
            model.setResetCruise(index);
        }

        @Override
        public void panDeletResetCruise(int index) {
            model.deletePresetCruise(index);
        }

        @Override
        public void panRresetCruise(boolean isOpen) {
            model.sendPanRresetCruise(isOpen);
        }

        @Override
        public void cancelDismiss() {
            // Closing the panel stops both the vertical and the horizontal cruise.
            model.sendPanVerticalCruise(false);
            model.sendPanHorizontalCruise(false);
        }

        @Override
        public void panVerticalCruise(boolean isOpen) {
            model.sendPanVerticalCruise(isOpen);
        }

        @Override
        public void panHorizontalCruise(boolean isOpen) {
            model.sendPanHorizontalCruise(isOpen);
        }

        @Override
        public String getPresetBitmapFilePath(int num) {
            return model.getPresetBitmapFilePath(num);
        }

        @Override
        public void privacy(boolean isOpen) {
            model.sendPrivacyPosition(isOpen);
        }

        @Override
        public void setWatchPosition(int i) {
            model.setC46sWatchPosition(i);
        }

        @Override
        public void setLaserState(boolean checked) {
            model.setLaserState(checked);
        }
    };

    /** A shake moves to the next camera of the list the model reported. */
    protected void changeToNextCamera() {
        // Switching needs at least two cameras; with one camera, or no list yet, the shake is
        // ignored.
        if (otherCameras == null || otherCameras.size() < 2) {
            return;
        }
        // Wraps around: with three cameras at position 2, the next is (2+1)%3 = 0; from the
        // initial -1 it goes to 0.
        otherPosition = (otherPosition + 1) % otherCameras.size();
        Map<String, Object> next = otherCameras.get(otherPosition);
        // The header shows the new camera before the model is told to switch to that index.
        view.setCameraInfo((String) next.get("cameraid"), (String) next.get("camera_name"));
        model.sendChangeToOther(otherPosition);
    }

    // ------------------------------------------------------------ what the model reports

    private void onUi(Runnable r) {
        // Every call that touches the view from a model report goes through here, so it runs on
        // the main thread.
        runOnUiThread(r);
    }

    private void ability(String name, Object value) {
        cameraAbilities.put(name, value);
    }

    private void showAbility() {
        // Only an explicit false hides a control: before haveMic or haveHron is reported its value
        // is null, and the control is shown.
        final boolean mic = !Boolean.FALSE.equals(cameraAbilities.get("haveMic"));
        final boolean horn = !Boolean.FALSE.equals(cameraAbilities.get("haveHron"));
        // Each mic or horn report re-sends both values, using the last known value of the other.
        onUi(() -> view.showAbility(mic, horn, true));
    }

    @Override
    public void setP2pStatus(final int status) {
        onUi(() -> view.setP2pStatus(status));
    }

    /**
     * The model hands a frame as (buffer, type, length, width, height); the view takes (buffer,
     * type, width, height, length).
     */
    @Override
    public void videoData(final byte[] buf, final int type, final int len, final int width, final int height) {
        onUi(() -> view.setVideoData(buf, type, width, height, len));
    }

    @Override
    public void videoSpeed(final String paramsTextSpeed) {
        onUi(() -> view.setSpeed(paramsTextSpeed));
    }

    @Override
    public void haveMic(boolean isShowMic) {
        ability("haveMic", isShowMic);
        showAbility();
    }

    @Override
    public void haveHron(boolean showHron) {
        ability("haveHron", showHron);
        showAbility();
    }

    @Override
    public void haveLaser(final boolean show) {
        ability("haveLaser", show);
        // Combines with the last laserOn report; until one arrives, the laser counts as off.
        onUi(() -> view.setLaser(show, Boolean.TRUE.equals(cameraAbilities.get("laserOn"))));
    }

    @Override
    public void updateLaserState(final boolean on) {
        ability("laserOn", on);
        // In the same way, the laser control stays hidden until haveLaser reports true.
        onUi(() -> view.setLaser(Boolean.TRUE.equals(cameraAbilities.get("haveLaser")), on));
    }

    @Override
    public void haveYun(boolean b) {
        ability("haveYun", b);
    }

    @Override
    public void haveTfcard(boolean b) {
        ability("haveTfcard", b);
    }

    @Override
    public void isRed(boolean b) {
        ability("isRed", b);
    }

    @Override
    public void isSiren(boolean b) {
        ability("isSiren", b);
    }

    @Override
    public void haveLight(boolean b) {
        ability("haveLight", b);
    }

    @Override
    public void isLight(boolean b) {
        ability("isLight", b);
    }

    @Override
    public void isCameraZoomMul(ContentCommon.CHOICE_MULTIPLE multiple) {
        ability("zoomMultiple", multiple);
    }

    @Override
    public void isCameraFocus(boolean b) {
        ability("isCameraFocus", b);
    }

    @Override
    public void isCameraHuman(boolean b) {
        ability("isCameraHuman", b);
    }

    @Override
    public void isCameraHumanMotion(boolean b) {
        ability("isCameraHumanMotion", b);
    }

    @Override
    public void cameraHumanStatus(boolean b, boolean b1) {
        // Stored as true only when both flags are true.
        ability("cameraHumanStatus", b && b1);
    }

    @Override
    public void updateSirenState(boolean on) {
        ability("sirenOn", on);
    }

    @Override
    public void updateRedState(boolean on) {
        ability("redOn", on);
    }

    @Override
    public void updateLightState(boolean on) {
        ability("lightOn", on);
    }

    @Override
    public void updateZoomMultiple(int multiple) {
        ability("zoom", multiple);
    }

    @Override
    public void updateCameraState(final int cameraState) {
        // Camera state is shown through the same view method as the P2P status.
        onUi(() -> view.setP2pStatus(cameraState));
    }

    @Override
    public void is54Camera(int is54Camera) {
        ability("is54Camera", is54Camera);
    }

    @Override
    public void isAlarmDevice(boolean type) {
        ability("isAlarmDevice", type);
    }

    @Override
    public void isPowerDevice(boolean type) {
        ability("isPowerDevice", type);
    }

    @Override
    public void isDBCamera(final boolean register) {
        ability("isDBCamera", register);
        onUi(() -> view.isDB1View(register));
    }

    @Override
    public void isPicturesCamera(boolean b) {
        ability("isPicturesCamera", b);
    }

    @Override
    public void is265Camera(boolean b) {
        ability("is265Camera", b);
    }

    @Override
    public void isVrCamera(final boolean isVrCamera) {
        ability("isVrCamera", isVrCamera);
        onUi(() -> view.isVrCamera(isVrCamera));
    }

    @Override
    public void isShareCamera(boolean b) {
        ability("isShareCamera", b);
    }

    @Override
    public void cameraType(ICameraPlayModel.CameraType mCameraType) {
        ability("cameraType", mCameraType);
    }

    @Override
    public void getOtherCameraList(List<Map<String, Object>> list, int mPosition) {
        otherCameras = list;
        otherPosition = mPosition;
    }

    @Override
    public void isPowerInfo(String s, String state) {
        // Kept as one string, with the two parts joined by a space.
        ability("power", s + " " + state);
    }

    @Override
    public void cancelEcho(boolean canEcho) {
        ability("cancelEcho", canEcho);
    }

    @Override
    public void isCameraEnlarge(boolean b) {
        ability("isCameraEnlarge", b);
    }

    @Override
    public void updateC46s(boolean show) {
        ability("c46s", show);
    }

    @Override
    public void updateC46sWatchPosition(int position) {
        ability("c46sWatchPosition", position);
    }

    @Override
    public void update4GStatus(String state, String signal) {
        ability("4G", state + " " + signal);
    }

    @Override
    public void updatebaby(String temperature, String humidity, String power, int charge) {
        // For "25", "60", "80" and charge 1 this gives "25°C  60%  80% charging"; any other charge
        // value adds nothing.
        final String readings = temperature + "°C  " + humidity + "%  " + power + "%" + (charge == 1 ? " charging" : "");
        // The TextView is looked up in this activity's content view on every report.
        onUi(() -> ((TextView) findViewById(R.id.camera_baby_tv)).setText(readings));
    }

    @Override
    public void pushResetView() {
        onUi(() -> view.setP2pStatus(0));
    }

    @Override
    public void savePhtoSucess() {
        onUi(() -> view.showMessage("Snapshot saved"));
    }

    @Override
    public void savePresetPhtoSucess() {
        onUi(() -> view.updatePreset());
    }

    @Override
    public void isC46s(boolean isC46s) {
        ability("isC46s", isC46s);
    }

    @Override
    public void toRestPwd(String pwdStatus) {
        onUi(() -> view.showMessage("The camera still has its factory password; change it in the camera settings"));
    }

    @Override
    public void forceLoginOut(String msg, String msgTile) {
        onUi(() -> {
            // Without a title only the message is shown; with a title it reads "title: message".
            view.showMessage(msgTile == null ? msg : msgTile + ": " + msg);
            // Runs after the message, on the main thread, and releases the model and view before
            // finishing.
            backFinish();
        });
    }

    /** 1: listening was on when this camera was last left; it is turned on again. */
    @Override
    public void initStutsView(final int s) {
        // Any value other than 1 leaves listening as it is.
        if (s == 1) {
            onUi(() -> {
                view.showListening(true);
                // takeListen also sets canPlaySound and the listening flag and sends the listen
                // command to the model.
                takeListen(true);
            });
        }
    }

    @Override
    public void updateQlity(boolean showImageSogn, boolean showImageHd, int resetImageRes, String text) {
        ability("quality", text);
    }

    @Override
    public void updateRziDev(List<RziInfraredDevice> list) {
        ability("rziDevices", list);
    }

    @Override
    public void worngPwd() {
        // A wrong password is shown through the P2P status display, with status 8.
        onUi(() -> view.setP2pStatus(8));
    }

    /**
     * Tells its listener when the phone is shaken (acceleration beyond 2.5 g), at most once a
     * second, between start and stop.
     */
    public static class ShakeListener implements SensorEventListener {
        private final SensorManager sensorManager;
        private final Runnable onShake;
        private long lastShake = 0;

        public ShakeListener(Context context, Runnable onShake) {
            // getSystemService can return null; start and stop check for that.
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            this.onShake = onShake;
        }

        public void start() {
            // On a device without an accelerometer nothing is registered, and no shake is ever
            // reported.
            Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        public void stop() {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // Divides the acceleration's length by Earth's gravity, so a phone at rest reads about
            // 1. For example, x=20, y=15, z=10 gives sqrt(725) ≈ 26.9, and 26.9/9.81 ≈ 2.74, which
            // counts as a shake.
            double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
            long now = System.currentTimeMillis();
            // The 1000 ms gap keeps one shake from switching cameras several times.
            if (g > 2.5 && now - lastShake > 1000) {
                lastShake = now;
                // For the activity, onShake is changeToNextCamera.
                onShake.run();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
