/*
 * Runs five permission groups through one check-then-request flow for a BasePermissionActivity:
 * external storage write, audio recording, camera, fine plus coarse location, and write plus read
 * storage. Each ...WithCheck method does one of three things. It runs the activity's granted
 * callback at once, or hands the activity a PermissionRequest so it can show a rationale, or asks
 * the system directly with the group's request code. The system's answer has to be passed back
 * through onRequestPermissionsResult, which matches the code to its group and calls the granted,
 * denied or never-ask callback. Each group's request code and permission array are shared
 * constants and must stay paired in every method.
 */
package vstc.device.smart.utils.permissions;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Has only static members, and the private constructor blocks instances, so all state lives in the
 * activity passed to each call.
 */
final class BasePermissionActivityPermissionsDispatcher {
    /**
     * Request codes 0 to 4 must stay distinct, because onRequestPermissionsResult picks the group
     * by this number alone; codes from any other request reach the default branch and are ignored.
     */
    private static final int REQUEST_GETSINGLEEXSTORAGE = 0;

    private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_GETSINGLERECORDAUDIO = 1;

    private static final String[] PERMISSION_GETSINGLERECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

    private static final int REQUEST_GETSINGLECAMERA = 2;

    private static final String[] PERMISSION_GETSINGLECAMERA = new String[] {"android.permission.CAMERA"};

    private static final int REQUEST_GETSINGLELOCATION = 3;

    /**
     * Both location permissions are checked and requested together. hasSelfPermissions is true
     * only when every entry is granted, so fine granted with coarse missing still leads to a
     * request for both.
     */
    private static final String[] PERMISSION_GETSINGLELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final int REQUEST_GETMULTISTORAGE = 4;

    private static final String[] PERMISSION_GETMULTISTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private BasePermissionActivityPermissionsDispatcher() {
    }

    /**
     * There are three outcomes. If everything is granted, getSingleExStorage runs now. If an
     * earlier denial still allows a rationale, the activity gets a request object to continue or
     * abort after its dialog. Otherwise the system dialog opens and the result comes back later
     * under code 0.
     */
    static void getSingleExStorageWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.getSingleExStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
                target.showSingleExStorage(new GetSingleExStoragePermissionRequest(target));
            } else {
                // The granted callback is not called here; it runs only after the activity passes
                // the system result to onRequestPermissionsResult.
                ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
            }
        }
    }

    static void getSingleRecordAudioWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLERECORDAUDIO)) {
            target.getSingleRecordAudio();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLERECORDAUDIO)) {
                target.showSingleRecordAudio(new GetSingleRecordAudioPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLERECORDAUDIO, REQUEST_GETSINGLERECORDAUDIO);
            }
        }
    }

    static void getSingleCameraWithCheck(BasePermissionActivity target) {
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

    static void getSingleLocationWithCheck(BasePermissionActivity target) {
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
     * Same flow for write plus read storage together, with the rationale going to showMuStorage
     * and the result arriving under code 4.
     */
    static void getMultiStorageWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTISTORAGE)) {
            target.getMultiStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
                target.showMuStorage(new GetMultiStoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETMULTISTORAGE, REQUEST_GETMULTISTORAGE);
            }
        }
    }

    /**
     * Must be called from the activity's own onRequestPermissionsResult; the permission names are
     * not needed, because each code maps to a fixed constant array.
     */
    static void onRequestPermissionsResult(BasePermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETSINGLEEXSTORAGE:
                // verifyPermissions needs every entry to be granted, and an empty grantResults
                // array counts as not granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleExStorage();
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so the never-ask callback runs; a true flag is an ordinary denial.
                    // For example, location results {GRANTED, DENIED} fail verification, and then
                    // the rationale check chooses between LocationNeverAsk and LocationDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
                        target.ExStorageNeverAsk();
                    } else {
                        target.ExStorageDenied();
                    }
                }
                break;
            case REQUEST_GETSINGLERECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleRecordAudio();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLERECORDAUDIO)) {
                        target.RecordAudioNeverAsk();
                    } else {
                        target.RecordAudioDenied();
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
            case REQUEST_GETMULTISTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMultiStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
                        target.muStorageNeverAsk();
                    } else {
                        target.muStorageDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the activity's rationale method. proceed repeats the system request with the same
     * code, and cancel reports a plain denial without asking the system.
     */
    private static final class GetSingleExStoragePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a pending rationale dialog does not keep a finished activity from
         * being collected.
         */
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSingleExStoragePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<BasePermissionActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            // If the activity is already gone, the choice is dropped and no callback runs.
            if (target == null) {return;}
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) {return;}
            target.ExStorageDenied();
        }
    }

    /**
     * Same behaviour for audio recording; cancel reports through RecordAudioDenied.
     */
    private static final class GetSingleRecordAudioPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSingleRecordAudioPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<BasePermissionActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) {return;}
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLERECORDAUDIO, REQUEST_GETSINGLERECORDAUDIO);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) {return;}
            target.RecordAudioDenied();
        }
    }

    /**
     * cancel reports through CameraAudioDenied, the same callback used for a camera denial in
     * onRequestPermissionsResult.
     */
    private static final class GetSingleCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSingleCameraPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<BasePermissionActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) {return;}
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) {return;}
            target.CameraAudioDenied();
        }
    }

    /**
     * proceed asks again for both location permissions under code 3.
     */
    private static final class GetSingleLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSingleLocationPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<BasePermissionActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) {return;}
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) {return;}
            target.LocationDenied();
        }
    }

    /**
     * proceed asks again for both storage permissions under code 4, and cancel reports through
     * muStorageDenied.
     */
    private static final class GetMultiStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetMultiStoragePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<BasePermissionActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) {return;}
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTISTORAGE, REQUEST_GETMULTISTORAGE);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) {return;}
            target.muStorageDenied();
        }
    }
}
