/*
 * Routes permission requests for BasePermissionFragmentActivity through a check, rationale, then
 * request flow for four permission groups: external storage write, camera, fine plus coarse
 * location, and a combined storage and camera group. Each WithPermissionCheck method runs the
 * target action at once when every permission in its group is held. Otherwise it hands a
 * PermissionRequest object to the activity's rationale method if a rationale should be shown, or
 * asks the system directly with the group's request code. The activity must forward the system's
 * answer to onRequestPermissionsResult, which matches the code and calls the action, a never-ask
 * handler or a denied handler. The nested request classes hold the activity weakly and reuse the
 * same permission arrays and codes.
 */
package pnv.pnv2.permissions;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BasePermissionFragmentActivityPermissionsDispatcher {
    /**
     * Request codes 5 to 8 are how onRequestPermissionsResult tells the groups apart, so they must
     * stay distinct; the nested request classes repeat them as literals, so each literal has to
     * match its constant here.
     */
    private static final int REQUEST_GETMULTI = 5;

    private static final int REQUEST_GETSINGLECAMERA = 6;

    private static final int REQUEST_GETSINGLEEXSTORAGE = 7;

    private static final int REQUEST_GETSINGLELOCATION = 8;
    /**
     * All three entries must be granted for hasSelfPermissions to pass and getMulti to run;
     * holding only CAMERA still leads to the rationale or request branch.
     */
    private static final String[] PERMISSION_GETMULTI = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private static final String[] PERMISSION_GETSINGLECAMERA = new String[]{"android.permission.CAMERA"};

    private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Both location permissions go out in one request, and the result counts as granted only if
     * every returned entry is granted.
     */
    private static final String[] PERMISSION_GETSINGLELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Not instantiable; all entry points are static and take the activity as a parameter.
     */
    private BasePermissionFragmentActivityPermissionsDispatcher() {
    }

    /**
     * Order matters: held permissions skip any dialog; a rationale is shown only when the system
     * says one is due; otherwise the system dialog opens and the answer arrives later in
     * onRequestPermissionsResult with code 7.
     */
    static void getSingleExStorageWithPermissionCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.getSingleExStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.showSingleExStorage(new BasePermissionFragmentActivityGetSingleExStoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }
    }

    static void getSingleCameraWithPermissionCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECAMERA)) {
            target.getSingleCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
            target.showSingleCamera(new BasePermissionFragmentActivityGetSingleCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
        }
    }

    static void getSingleLocationWithPermissionCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLELOCATION)) {
            target.getSingleLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
            target.showSingleLocation(new BasePermissionFragmentActivityGetSingleLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
        }
    }

    static void getMultiWithPermissionCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
            target.getMulti();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
            target.showRationale(new BasePermissionFragmentActivityGetMultiPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
        }
    }

    /**
     * A code outside 5 to 8 matches no case and is ignored. After a denial the rationale check is
     * asked again: false means the system will not show its dialog again, so the NeverAsk handler
     * runs; true means a plain denial that can be asked again.
     */
    static void onRequestPermissionsResult(BasePermissionFragmentActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETSINGLEEXSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleExStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
                    target.ExStorageNeverAsk();
                } else {
                    target.ExStorageDenied();
                }
                break;
            case REQUEST_GETSINGLECAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
                    target.CameraNeverAsk();
                } else {
                    // Camera denial from the system and cancel from the camera rationale both end
                    // in CameraAudioDenied.
                    target.CameraAudioDenied();
                }
                break;
            case REQUEST_GETSINGLELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
                    target.LocationNeverAsk();
                } else {
                    target.LocationDenied();
                }
                break;
            case REQUEST_GETMULTI:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMulti();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
                    target.multiNeverAsk();
                } else {
                    target.multiDenied();
                }
                break;
        }
    }

    /**
     * Passed to showRationale so the activity's rationale UI can resume or abandon the request.
     * The weak reference lets the activity be collected if that UI outlives it; proceed and cancel
     * then do nothing.
     */
    private static final class BasePermissionFragmentActivityGetMultiPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private BasePermissionFragmentActivityGetMultiPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target == null)
                return;
            // Literal 5 equals REQUEST_GETMULTI, so the answer lands in the combined-group case of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, BasePermissionFragmentActivityPermissionsDispatcher.PERMISSION_GETMULTI, 5);
        }

        public void cancel() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target == null)
                return;
            // Cancelling the rationale reports a plain denial, not never-ask, because the user was
            // not asked by the system.
            target.multiDenied();
        }
    }

    private static final class BasePermissionFragmentActivityGetSingleLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private BasePermissionFragmentActivityGetSingleLocationPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target == null)
                return;
            // Literal 8 equals REQUEST_GETSINGLELOCATION.
            ActivityCompat.requestPermissions(target, BasePermissionFragmentActivityPermissionsDispatcher.PERMISSION_GETSINGLELOCATION, 8);
        }

        public void cancel() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target == null)
                return;
            target.LocationDenied();
        }
    }

    private static final class BasePermissionFragmentActivityGetSingleCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private BasePermissionFragmentActivityGetSingleCameraPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target == null)
                return;
            // Literal 6 equals REQUEST_GETSINGLECAMERA.
            ActivityCompat.requestPermissions(target, BasePermissionFragmentActivityPermissionsDispatcher.PERMISSION_GETSINGLECAMERA, 6);
        }

        public void cancel() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target == null)
                return;
            target.CameraAudioDenied();
        }
    }

    private static final class BasePermissionFragmentActivityGetSingleExStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private BasePermissionFragmentActivityGetSingleExStoragePermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target == null)
                return;
            // Literal 7 equals REQUEST_GETSINGLEEXSTORAGE.
            ActivityCompat.requestPermissions(target, BasePermissionFragmentActivityPermissionsDispatcher.PERMISSION_GETSINGLEEXSTORAGE, 7);
        }

        public void cancel() {
            BasePermissionFragmentActivity target = this.weakTarget.get();
            if (target == null)
                return;
            target.ExStorageDenied();
        }
    }
}
