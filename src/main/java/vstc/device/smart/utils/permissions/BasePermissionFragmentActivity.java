/*
 * Checks a permission name against PermissionTool and PermissionManager, starts the matching
 * request through BasePermissionFragmentActivityPermissionsDispatcher, and supplies the rationale
 * and go-to-settings dialogs. reqPermission first calls checkPermission or checkPermissionMix and
 * dispatches only when the result is 1. System results are passed on from
 * onRequestPermissionsResult to the dispatcher together with this activity. The granted, denied
 * and outcome hooks at the end are empty here.
 */
package vstc.device.smart.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionRequest;

import pnv.pnv2.permissions.console.PermissionManager;
import pnv.pnv2.permissions.utils.PermissionTool;

import vstc.device.smart.R;
import vstc.device.smart.able.ExitLoginCallBack;
import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.widgets.ExitLoginDialog;
import vstc.device.smart.widgets.NetWorkErrDialog;

public class BasePermissionFragmentActivity extends FragmentActivity {
  private Context mContext;
  /**
   * Set by reqPermission and read only within that method.
   */
  private String permissionApply;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
  }

  /**
   * 请求权限
   */
  public boolean reqPermission(String permission) {
    // Returns false without requesting when the check gives 0 (already applied) or -1 (empty name,
    // a failed PermissionTool check, or a name outside its special list); only 1 goes on to a
    // request.
    int chk;
    permissionApply = permission;

    //校验权限
    if (permission.toUpperCase().indexOf("CUSTOM") != -1) {
      // Any name containing "custom" in any letter case takes the combined check, and only
      // "custom_camera_mix" can pass it.
      chk = checkPermissionMix(permissionApply);
    } else {
      chk = checkPermission(permissionApply);
    }

    if (chk != 1) {
      return false;
    }

    //开始申请
    if (permissionApply.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      // Only these five names start a request, and both location names use the same flow. A name
      // that passes the check but matches none of them starts nothing, yet still returns true.
      BasePermissionFragmentActivityPermissionsDispatcher.getSingleExStorageWithCheck(this);
    } else if (permissionApply.equals(Manifest.permission.CAMERA)) {
      BasePermissionFragmentActivityPermissionsDispatcher.getSingleCameraWithCheck(this);
    } else if (permissionApply.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
      BasePermissionFragmentActivityPermissionsDispatcher.getSingleLocationWithCheck(this);
    } else if (permissionApply.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      BasePermissionFragmentActivityPermissionsDispatcher.getSingleLocationWithCheck(this);
    } else if (permissionApply.equals("custom_camera_mix")) {
      BasePermissionFragmentActivityPermissionsDispatcher.getMultiWithCheck(this);
    }

    return true;
  }

  /**
   * 检验多个权限（自定义）
   */
  public int checkPermissionMix(String permission) {
    // Only "custom_camera_mix" can produce 0 or 1; any other name stays at -1.
    int ret = -1;

    if (permission == null || permission.isEmpty()) {
      return ret;
    }

    //SDK是否达标
    if (!PermissionTool.reqCheckPermission()) {
      return -1;
    }

    if (!PermissionTool.reqCheckTarget(this)) {
      return -1;
    }

    //SDK达标，检验权限是否已申请
    if (permission.equals("custom_camera_mix")) {
      boolean sign = false;

      //检测特殊权限
      for (String str_pers : PermissionTool.specialPermission) {
        // The loop only confirms that at least one of write storage, read storage or camera is in
        // PermissionTool.specialPermission, not all three.
        if (str_pers.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          sign = true;
          break;
        } else if (str_pers.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
          sign = true;
          break;
        } else if (str_pers.equals(Manifest.permission.CAMERA)) {
          sign = true;
          break;
        }
      }

      if (!sign) {
        return -1;
      }

      // The result is 0 only when all three are reported applied. If any one is not, the result is
      // 1, so a single missing permission sends the whole group to be requested.
      if (PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          && PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
          && PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.CAMERA)) {
        ret = 0;
      } else {
        ret = 1;
      }
    }

    return ret;
  }

  /**
   * 检测权限
   */
  public int checkPermission(String permission) {
    if (permission == null || permission.isEmpty()) {
      return -1;
    }

    //SDK是否达标
    if (!PermissionTool.reqCheckPermission()) {
      return -1;
    }

    if (!PermissionTool.reqCheckTarget(this)) {
      return -1;
    }

    //SDK达标，检验权限是否已申请
    boolean sign = false;

    //检测特殊权限
    for (String str_pers : PermissionTool.specialPermission) {
      // Exact string match against PermissionTool.specialPermission; a name outside that list
      // gives -1 and is never requested by reqPermission.
      if (str_pers.equals(permission)) {
        sign = true;
        break;
      }
    }

    if (!sign) {
      return -1;
    }

    sign = PermissionManager.getInstance().isAppliedPermission(this, permission);
    if (sign) {
      return 0;
    }

    return 1;
  }

  /**
   * The rationale and never-ask methods differ only in the title or content resource and the
   * permission name substituted into the dialog text.
   */
  void showSingleExStorage(PermissionRequest request) {
    showRationaleDialog(R.string.smart_permission_dialog_title, request,
        R.string.smart_permission_exstorage);
  }

  public void ExStorageNeverAsk() {
    askRationaleDialog(R.string.smart_permission_dialog_context,
        R.string.smart_permission_exstorage);
  }

  void showSingleCamera(PermissionRequest request) {
    showRationaleDialog(R.string.smart_permission_dialog_title, request,
        R.string.smart_permission_camera);
  }

  public void CameraNeverAsk() {
    askRationaleDialog(R.string.smart_permission_dialog_context, R.string.smart_permission_camera);
  }

  void showSingleLocation(PermissionRequest request) {
    showRationaleDialog(R.string.smart_permission_dialog_title, request,
        R.string.smart_permission_location);
  }

  public void LocationNeverAsk() {
    askRationaleDialog(R.string.smart_permission_dialog_context,
        R.string.smart_permission_location);
  }

  /**
   * Rationale for the combined storage-and-camera request, using the combined permission name
   * string.
   */
  void showRationale(PermissionRequest request) {
    showRationaleDialog(R.string.smart_permission_dialog_title, request,
        R.string.smart_permission_exstorage_camera);
  }

  public void multiNeverAsk() {
    askRationaleDialog(R.string.smart_permission_dialog_context,
        R.string.smart_permission_exstorage_camera);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // NOTE: delegate the permission handling to generated method
    BasePermissionFragmentActivityPermissionsDispatcher.onRequestPermissionsResult(this,
        requestCode, grantResults);
  }

  /**
   * 对话框
   */
  private void showRationaleDialog(int requestType, final PermissionRequest request, int type) {
    String textContext = getString(requestType);
    String permissionName = getString(type);
    // The title or content resource is the format pattern and the permission name fills it, so any
    // placeholder in that resource must accept a string.
    String permission = String.format(textContext, permissionName);

    final ExitLoginDialog exitLoginDiglog;
    exitLoginDiglog = new ExitLoginDialog(this);
    // Every value other than 2 leads to cancel, so the pending request ends either in a new system
    // prompt or in a denial callback; the type argument is not used.
    exitLoginDiglog.setExitLoginCallback(new ExitLoginCallBack() {
      @Override public void exitLogin(int ret, int type) {
        // 2 means the user confirmed the request
        if (ret == 2) {
          request.proceed();
        } else {
          request.cancel();
        }
      }
    });
    exitLoginDiglog.showDialog(12, permission);
  }

  /**
   * 请求权限
   */
  private void askRationaleDialog(int requestType, int type) {
    String textContext = getString(requestType);
    String permissionName = getString(type);
    String permission = String.format(textContext, permissionName);

    final NetWorkErrDialog mNetWorkErrDialog =
        new NetWorkErrDialog(this, getString(R.string.smart_permission_dialog_set), permission);
    // Both answers dismiss the dialog first. Confirming then opens the app's settings page, and
    // declining calls reqFail.
    mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
      @Override public void onFinish(Boolean isOk) {
        if (isOk) {
          mNetWorkErrDialog.dismiss();
          settingPermissionActivity();
        } else {
          mNetWorkErrDialog.dismiss();
          reqFail();
        }
      }
    });

    mNetWorkErrDialog.show();
  }

  /**
   * 跳转到权限设置
   */
  private void settingPermissionActivity() {
    // Opens this app's details page in system settings, found by a package URI, where a permission
    // denied with never-ask can be granted by hand.
    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
    startActivityForResult(localIntent, 4578);
  }

  /**
   * 申请权限成功
   */
  public void reqSuccess() {
  }

  /**
   * 申请权限失败
   */
  public void reqFail() {
  }

  /**
   * These hooks do nothing here, and reqSuccess is not called anywhere in this class.
   */
  public void getSingleExStorage() {
  }

  public void getSingleCamera() {
  }

  public void getSingleLocation() {
  }

  public void getMulti() {
  }

  public void CameraAudioDenied() {
  }

  public void ExStorageDenied() {
  }

  public void LocationDenied() {
  }

  public void multiDenied() {
  }
}
