/*
 * FragmentActivity base that screens a permission name against PermissionTool and
 * PermissionManager, then passes it to a fragment-activity dispatcher that checks, explains and
 * requests it. reqPermission is the entry point. checkPermission and checkPermissionMix decide
 * whether a request is needed, and the show, get, Denied and NeverAsk methods are the hooks for
 * that flow, several of which feed the overridable reqSuccess and reqFail. Rationale prompts use
 * ExitLoginDialog, while never-ask prompts use NetWorkErrDialog, which can open the app's system
 * settings page.
 */
package pnv.pnv2.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.common.R;

import permissions.dispatcher.PermissionRequest;

import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.dialog.NetWorkErrDialog;
import pnv.pnv2.permissions.console.PermissionManager;
import pnv.pnv2.permissions.utils.PermissionTool;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.widgets.common.ExitLoginDialog;

public class BasePermissionFragmentActivity extends FragmentActivity {

  /**
   * Holds the name from the latest reqPermission call; it is only read inside that call.
   */
  private String permissionApply;

  private Context mContext;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
  }

  /**
   * Returns false without requesting whenever the check gives anything but 1: -1 for an unlisted
   * name or a failed PermissionTool gate, and 0 when the permission is already granted. Only four
   * names reach a dispatcher call; any other name that passes the check still returns true.
   * Example: CAMERA is listed but not granted, so checkPermission gives 1,
   * getSingleCameraWithPermissionCheck runs, and the method returns true.
   */
  public boolean reqPermission(String permission) {
    permissionApply = permission;
    // 判断是否检查混合权限
    if (permissionApply.toUpperCase().indexOf("CUSTOM") != -1) {
      if (checkPermissionMix(permissionApply) == 1) {

      } else {
        return false;
      }
    } else {
      if (checkPermission(permissionApply) == 1) {

      } else {
        return false;
      }
    }

    if(permissionApply.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
      BasePermissionFragmentActivityPermissionsDispatcher.getSingleExStorageWithPermissionCheck(this);
    }
    else if(permissionApply.equals(android.Manifest.permission.CAMERA)){
      BasePermissionFragmentActivityPermissionsDispatcher.getSingleCameraWithPermissionCheck(this);
    }
    else if(permissionApply.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)){
      BasePermissionFragmentActivityPermissionsDispatcher.getSingleLocationWithPermissionCheck(this);
    }
    else if(permissionApply.equals("custom_camera_mix")){
      BasePermissionFragmentActivityPermissionsDispatcher.getMultiWithPermissionCheck(this);
    }
    return true;
  }

  /**
   * 混合权限校验
   */
  public int checkPermissionMix(String permissionApplyName) {
    // Returns -1 for a null or empty name, a failed PermissionTool gate, or any name other than
    // custom_camera_mix. For custom_camera_mix it returns 0 when all three storage and camera
    // permissions are already granted, and 1 when at least one is missing.
    if (permissionApplyName == null || permissionApplyName.isEmpty()) {
      return -1;
    }
    if (!PermissionTool.reqCheckPermission()) {
      return -1;
    }
    if (!PermissionTool.reqCheckTarget(this)) {
      return -1;
    }

    if(permissionApplyName.equals("custom_camera_mix")){
      // 输入的权限是否存在已列入申请权限中
      int isAccep = -1;
      // The loop passes if any one of the three names is listed in specialPermission; not all
      // three have to be.
      for (String str: PermissionTool.specialPermission) {
        if(str.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            || str.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            || str.equals(android.Manifest.permission.CAMERA)) {
          isAccep = 0;break;
        }
      }
      if(isAccep == -1){
        return isAccep;
      }
      // 判断写入sd卡 + 读取sd卡 + 拍照已允许
      boolean hasPermission =
          PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
              PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.CAMERA);

      // Inverted on purpose: 1 means there is something to request, and 0 means there is nothing
      // to request.
      return hasPermission ? 0 : 1;
    }
    return -1;
  }

  /**
   * Gps
   */
  public int checkPermissionMixLocation(String permissionApplyName) {
    if (permissionApplyName == null || permissionApplyName.isEmpty()) {
      return -1;
    }
    if (!PermissionTool.reqCheckPermission()) {
      return -1;
    }
    if (!PermissionTool.reqCheckTarget(this)) {
      return -1;
    }
    return -1;
  }


    /**
     * 单一权限校验
     */
  public int checkPermission(String permissionApplyName) {
    // Returns -1 for a null or empty name or a failed gate, 1 when the name is listed but not
    // granted, and 0 when it is already granted.
    if (permissionApplyName == null || permissionApplyName.isEmpty()) {
      return -1;
    }
    if (!PermissionTool.reqCheckPermission()) {
      return -1;
    }
    if (!PermissionTool.reqCheckTarget(this)) {
      return -1;
    }
    // 输入的权限是否存在已列入申请权限中
    int isAccep = -1;
    // Only names listed in PermissionTool.specialPermission can go forward; any other name gives
    // -1 below.
    for (String str: PermissionTool.specialPermission) {
      if(str.equals(permissionApplyName)){
  
        isAccep = 0;break;
      }
    }
    if(isAccep == -1){
  
      return isAccep;
    }

    // 是否允许,这里传入想要权限  1:没有允许
    boolean hasPermission = PermissionManager.getInstance().isAppliedPermission(this, permissionApplyName);
    return !hasPermission ? 1:0;
  }

  /**
   * Empty hooks for subclasses. reqSuccess receives the granted permission's name, while reqFail
   * receives no argument.
   */
  public void reqSuccess(String permiss) {

  }

  public void reqFail() {

  }

  /**
   * Each show method formats the shared title string with the group's own text and hands the
   * request to the confirm dialog.
   */
  void showSingleExStorage(PermissionRequest request) {
    showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_exstorage);
  }

  public void getSingleExStorage() {

  }

  public void ExStorageDenied(){

  }

  public void ExStorageNeverAsk() {

  }

  void showSingleCamera(PermissionRequest request) {
    showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_camera);
  }

  /**
   * Camera and location grants report their manifest name through reqSuccess.
   */
  public void getSingleCamera() {

    reqSuccess(android.Manifest.permission.CAMERA);
  }

  public void CameraAudioDenied(){

    reqFail();
  }

  /**
   * After a never-ask camera denial, the user is offered a jump to the app's settings, since no
   * system dialog will appear again.
   */
  public void CameraNeverAsk() {
    askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_camera);
  }

  void showSingleLocation(PermissionRequest request) {
    showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_location);
  }

  public void getSingleLocation() {
    reqSuccess(android.Manifest.permission.ACCESS_FINE_LOCATION);

  }

  public void LocationDenied(){
    reqFail();

  }

  public void LocationNeverAsk() {

  }

  /**
   * Rationale text for the combined external storage and camera group.
   */
  void showRationale(PermissionRequest request) {
    showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_exstorage_camera);
  }

  public void getMulti() {

  }

  public void multiDenied(){

  }

  public void multiNeverAsk() {
    askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage_camera);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // super runs first so the FragmentActivity can pass results to its fragments; then the
    // dispatcher decodes the code for this activity.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    BasePermissionFragmentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }
  /**
   * messageResId is used as a format string with msgId's text substituted into it. A dialog result
   * of 2 proceeds; any other value cancels. If building or showing the dialog throws, the error is
   * only printed, and the request is left neither proceeded nor cancelled.
   */
  private void showRationaleDialog(int messageResId, PermissionRequest request,int msgId) {
    try {
      String contMsg = String.format(getString(messageResId),getString(msgId));

      ExitLoginDialog mExitLoginDialog = new ExitLoginDialog(this);
      mExitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
        @Override
        public void exitLogin(int isSuccess,int code) {
          if(isSuccess==2){
            request.proceed();
          }else{
            request.cancel();
          }
        }
      });

      mExitLoginDialog.showDialog(12,contMsg);
    }catch (Exception ops){
      ops.printStackTrace();
    }

  }

  private void askRationaleDialog(int permissContext,int msgId) {
    try {
      String contMsg = String.format(getString(permissContext),getString(msgId));

      // The button labeled with smart_permission_dialog_set reports true, which dismisses the
      // dialog and opens settings; false dismisses it and calls reqFail.
      final NetWorkErrDialog mNetWorkErrDialog = new NetWorkErrDialog(this, getString(R.string.smart_permission_dialog_set), contMsg);
      mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
        @Override
        public void onFinish(Boolean entity) {
          if (entity) {
            mNetWorkErrDialog.dismiss();
            settingPermissionActivity();
          } else {
            mNetWorkErrDialog.dismiss();
            reqFail();
          }
        }
      });
      mNetWorkErrDialog.show();

    }catch (Exception ops){
      ops.printStackTrace();
    }
  }

  /**
   * Opens this app's details screen in system settings, the only place left to grant a permission
   * after a never-ask denial; the package URI selects this app.
   */
  private void settingPermissionActivity() {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.fromParts("package", getPackageName(), null));
    startActivityForResult(intent, 4578);
  }


}
