/*
 * Runs four permission sets for a BasePermissionFragmentActivity through one check, explain and
 * ask flow: storage, camera, location, and storage plus camera together. Each ...WithCheck method
 * runs the target's action at once when every permission in its set is held. Otherwise it either
 * hands the target a PermissionRequest so it can show a rationale, or asks the system directly.
 * The activity must pass the system's answer back through onRequestPermissionsResult, which uses
 * the request code to find the set and calls the granted, denied or never-ask callback. The
 * request objects hold the activity only weakly, so a rationale left open cannot keep it
 * reachable.
 */
package vstc.device.smart.utils.permissions;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Holds only static members; the private constructor stops instances from being made.
 */
final class BasePermissionFragmentActivityPermissionsDispatcher {

    /**
     * Each request code ties a system result back to one permission set in
     * onRequestPermissionsResult, so the four codes must stay distinct; location asked with code 7
     * comes back with code 7 and reaches the location case.
     */
    private static final int REQUEST_GETSINGLEEXSTORAGE = 5;
    private static final int REQUEST_GETSINGLECAMERA = 6;
    private static final int REQUEST_GETSINGLELOCATION = 7;
    private static final int REQUEST_GETMULTI = 8;
    private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}; //请求存储权限
    private static final String[] PERMISSION_GETSINGLECAMERA = new String[]{"android.permission.CAMERA"};//请求摄像头权限

    /**
     * Both location permissions must be granted for hasSelfPermissions to pass, so holding only
     * the coarse one still leads to a request.
     */
    private static final String[] PERMISSION_GETSINGLELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};// 请求定位权限

    /**
     * These three permissions act as one unit: if any one is missing, for example only CAMERA
     * denied, the whole set is requested again, and only getMulti or the multi callbacks fire.
     */
    private static final String[] PERMISSION_GETMULTI  = new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};// 请求存储和摄像头权限

    private BasePermissionFragmentActivityPermissionsDispatcher() {
    }

    /**
     * Takes one of three paths: run the action if storage is held, let the activity explain first
     * if the user declined before, or else ask the system at once. The answer arrives later in
     * onRequestPermissionsResult.
     */
    static void getSingleExStorageWithCheck(@NonNull BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.getSingleExStorage();
        } else {
            // Rationale is true after an earlier plain denial; the activity then decides through
            // proceed or cancel on the request object.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
                target.showSingleExStorage(new GetSingleExStoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
            }
        }
    }

    /**
     * Same flow as storage, for the camera permission and code 6.
     */
    static void getSingleCameraWithCheck(@NonNull BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECAMERA)) {
            target.getSingleCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
                target.showSingleCamera(new GetSingleCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
            }
        }
    }


    /**
     * Same flow, but with both location permissions asked together under code 7.
     */
    static void getSingleLocationWithCheck(@NonNull BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLELOCATION)) {
            target.getSingleLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
                target.showSingleLocation(new GetSingleLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
            }
        }
    }

    /**
     * Same flow for the combined set, except that the rationale hook here is showRationale.
     */
    static void getMultiWithCheck(@NonNull BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
            target.getMulti();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
                target.showRationale(new GetMultiPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
            }
        }
    }

    /**
     * Takes grantResults as the system returns them. verifyPermissions passes only when every
     * entry is granted, so one denied permission in the combined set counts as a denial of the
     * whole set.
     */
    static void onRequestPermissionsResult(@NonNull BasePermissionFragmentActivity target, int requestCode,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETSINGLEEXSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleExStorage();
                } else {
                    // Checked after the system dialog has closed: false after a denial means the
                    // system will no longer show the dialog (for example "don't ask again" was
                    // chosen), so the NeverAsk callback runs; true means a plain denial that may
                    // be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
                        target.ExStorageNeverAsk();
                    } else {
                        target.ExStorageDenied();
                    }
                }
                break;
            case REQUEST_GETSINGLECAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleCamera();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
                        target.CameraNeverAsk();
                    } else {
                        target.CameraAudioDenied();
                    }
                }
                break;
            case REQUEST_GETSINGLELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleLocation();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
                        target.LocationNeverAsk();
                    } else {
                        target.LocationDenied();
                    }
                }
                break;
            case REQUEST_GETMULTI:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMulti();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
                        target.multiNeverAsk();
                    } else {
                        target.multiDenied();
                    }
                }
                break;
            // Codes this class never issued are ignored, so the activity can use other request
            // codes of its own.
            default:
                break;
        }
    }

    /**
     * Given to the activity while it shows the storage rationale. proceed re-asks with the same
     * code so the result lands in the storage case, and cancel reports a denial without asking the
     * system.
     */
    private static final class GetSingleExStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSingleExStoragePermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            // The weak reference is cleared once the activity has been garbage collected; then
            // neither proceed nor cancel does anything.
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionFragmentActivityPermissionsDispatcher.PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
            }
        }

        public void cancel() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target != null) {
                target.ExStorageDenied();
            }
        }
    }

    /**
     * Camera counterpart: proceed re-asks with code 6, and cancel calls CameraAudioDenied.
     */
    private static final class GetSingleCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSingleCameraPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionFragmentActivityPermissionsDispatcher.PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
            }
        }

        public void cancel() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target != null) {
                target.CameraAudioDenied();
            }
        }
    }

    /**
     * Location counterpart: proceed re-asks for both location permissions with code 7, and cancel
     * calls LocationDenied.
     */
    private static final class GetSingleLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSingleLocationPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionFragmentActivityPermissionsDispatcher.PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
            }
        }

        public void cancel() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target != null) {
                target.LocationDenied();
            }
        }
    }


    /**
     * Combined-set counterpart: proceed re-asks for all three permissions with code 8, and cancel
     * calls multiDenied.
     */
    private static final class GetMultiPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetMultiPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionFragmentActivityPermissionsDispatcher.PERMISSION_GETMULTI, REQUEST_GETMULTI);
            }
        }

        public void cancel() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target != null) {
                target.multiDenied();
            }
        }
    }
}
