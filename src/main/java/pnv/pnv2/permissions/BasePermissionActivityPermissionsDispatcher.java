/*
 * Runs five permission groups for a BasePermissionActivity through a check, explain and request
 * cycle, then maps the system's answer back to the activity's callbacks. Each *WithPermissionCheck
 * method runs the activity's action at once if every permission in its group is held. Otherwise it
 * either gives the activity a PermissionRequest so it can show a rationale, or asks the system
 * directly, tagging the request with the group's request code. onRequestPermissionsResult must be
 * fed from the activity's own result callback so each code can be matched back to its group. The
 * nested request classes hold the activity only weakly, so a pending rationale does not keep it
 * reachable.
 */
package pnv.pnv2.permissions;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BasePermissionActivityPermissionsDispatcher {
  /**
   * Request codes 0 to 4 tie an asynchronous result back to its group; they must stay distinct, or
   * onRequestPermissionsResult would run the wrong group's callbacks.
   */
  private static final int REQUEST_GETMULTISTORAGE = 0;

  private static final int REQUEST_GETSINGLECAMERA = 1;

  private static final int REQUEST_GETSINGLEEXSTORAGE = 2;

  private static final int REQUEST_GETSINGLELOCATION = 3;

  private static final int REQUEST_GETSINGLERECORDAUDIO = 4;

  /**
   * Each array pairs with the request code of the same suffix; a group counts as granted only when
   * every entry is held, so the storage and location groups need both of their entries.
   */
  private static final String[] PERMISSION_GETMULTISTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_GETSINGLECAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_GETSINGLELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final String[] PERMISSION_GETSINGLERECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * Only static members are used; the private constructor prevents instances.
   */
  private BasePermissionActivityPermissionsDispatcher() {
  }

  /**
   * Three-way choice: if granted, run getSingleExStorage now; if a rationale is due (the user
   * denied before without choosing never-ask), pass showSingleExStorage a request object that the
   * activity must proceed or cancel; otherwise show the system dialog with code 2, whose answer
   * arrives later in onRequestPermissionsResult.
   */
  static void getSingleExStorageWithPermissionCheck(BasePermissionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
      target.getSingleExStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
        target.showSingleExStorage(new BasePermissionActivityGetSingleExStoragePermissionRequest(target));
      } else {
        // The request is asynchronous: nothing further happens in this call, and the outcome comes
        // back through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
      }
    }
  }

  /**
   * Same flow as the storage check, for RECORD_AUDIO under code 4.
   */
  static void getSingleRecordAudioWithPermissionCheck(BasePermissionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLERECORDAUDIO)) {
      target.getSingleRecordAudio();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLERECORDAUDIO)) {
        target.showSingleRecordAudio(new BasePermissionActivityGetSingleRecordAudioPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLERECORDAUDIO, REQUEST_GETSINGLERECORDAUDIO);
      }
    }
  }

  /**
   * Same flow for CAMERA under code 1.
   */
  static void getSingleCameraWithPermissionCheck(BasePermissionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECAMERA)) {
      target.getSingleCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
        target.showSingleCamera(new BasePermissionActivityGetSingleCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
      }
    }
  }

  /**
   * Fine and coarse location must both be held; if only coarse is granted, this path still goes on
   * to a rationale or a request.
   */
  static void getSingleLocationWithPermissionCheck(BasePermissionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLELOCATION)) {
      target.getSingleLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
        target.showSingleLocation(new BasePermissionActivityGetSingleLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
      }
    }
  }

  /**
   * Same flow for the two-entry storage group under code 0; its rationale goes to showMuStorage,
   * and its failures go to muStorageNeverAsk or muStorageDenied.
   */
  static void getMultiStorageWithPermissionCheck(BasePermissionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTISTORAGE)) {
      target.getMultiStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
        target.showMuStorage(new BasePermissionActivityGetMultiStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETMULTISTORAGE, REQUEST_GETMULTISTORAGE);
      }
    }
  }

  /**
   * Decodes a result by request code alone; the permissions array is not needed because each code
   * fixes its array. On denial, asking shouldShowRequestPermissionRationale again separates a
   * plain denial (still true) from a never-ask denial (now false). Codes outside 0 to 4, such as
   * those from other requests the activity makes, reach default and are ignored.
   */
  static void onRequestPermissionsResult(BasePermissionActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETMULTISTORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getMultiStorage();
        } else {
          // This is checked after the denial: false here means the system will no longer show its
          // dialog, so the NeverAsk callback runs instead of Denied.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
            target.muStorageNeverAsk();
          } else {
            target.muStorageDenied();
          }
        }
        break;
      case REQUEST_GETSINGLECAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getSingleCamera();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
            // Camera denials report through CameraNeverAsk and CameraAudioDenied, the names the
            // activity defines.
            target.CameraNeverAsk();
          } else {
            target.CameraAudioDenied();
          }
        }
        break;
      case REQUEST_GETSINGLEEXSTORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getSingleExStorage();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.ExStorageNeverAsk();
          } else {
            target.ExStorageDenied();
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
      default:
        break;
    }
  }

  /**
   * Given to the activity's rationale UI. proceed re-issues the system request with the same code,
   * so the result lands in the matching case above. cancel reports the same plain denial that a
   * denied result would give.
   */
  private static final class BasePermissionActivityGetMultiStoragePermissionRequest implements PermissionRequest {
    /**
     * Weak, so a rationale dialog that outlives the activity does not keep it in memory.
     */
    private final WeakReference<BasePermissionActivity> weakTarget;

    private BasePermissionActivityGetMultiStoragePermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<BasePermissionActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionActivity target = weakTarget.get();
      // If the activity has already been collected, the call is dropped: no request is made and no
      // callback runs.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETMULTISTORAGE, REQUEST_GETMULTISTORAGE);
    }

    @Override
    public void cancel() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      target.muStorageDenied();
    }
  }

  /**
   * Same proceed/cancel pattern for the location group with code 3; cancel reports LocationDenied.
   */
  private static final class BasePermissionActivityGetSingleLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private BasePermissionActivityGetSingleLocationPermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<BasePermissionActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
    }

    @Override
    public void cancel() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      target.LocationDenied();
    }
  }

  /**
   * Same pattern for camera with code 1.
   */
  private static final class BasePermissionActivityGetSingleCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private BasePermissionActivityGetSingleCameraPermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<BasePermissionActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
    }

    @Override
    public void cancel() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      // Cancel goes to CameraAudioDenied, the same callback that a denied camera result uses.
      target.CameraAudioDenied();
    }
  }

  /**
   * Same pattern for RECORD_AUDIO with code 4; cancel reports RecordAudioDenied.
   */
  private static final class BasePermissionActivityGetSingleRecordAudioPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private BasePermissionActivityGetSingleRecordAudioPermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<BasePermissionActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLERECORDAUDIO, REQUEST_GETSINGLERECORDAUDIO);
    }

    @Override
    public void cancel() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      target.RecordAudioDenied();
    }
  }

  /**
   * Same pattern for single external storage with code 2; cancel reports ExStorageDenied.
   */
  private static final class BasePermissionActivityGetSingleExStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private BasePermissionActivityGetSingleExStoragePermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<BasePermissionActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
    }

    @Override
    public void cancel() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      target.ExStorageDenied();
    }
  }
}
