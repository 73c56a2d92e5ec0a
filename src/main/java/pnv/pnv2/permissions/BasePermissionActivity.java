/*
 * Base activity that runs runtime-permission requests through the PermissionsDispatcher helper and
 * two kinds of dialog. reqPermission first classifies the permission with checkPermission, or with
 * checkPermissionMix for names containing CUSTOM, and starts a request only when the answer is 1.
 * It then calls the dispatcher method matching the exact permission string. The get, show, Denied
 * and NeverAsk methods below end in reqSuccess, reqFail or a dialog, and subclasses override the
 * two empty hooks. onRequestPermissionsResult must forward results to the dispatcher or requests
 * it started never complete.
 */
package pnv.pnv2.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.common.R;

import permissions.dispatcher.PermissionRequest;

import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.dialog.NetWorkErrDialog;
import pnv.pnv2.permissions.console.PermissionManager;
import pnv.pnv2.permissions.utils.PermissionTool;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.widgets.common.ExitLoginDialog;

public class BasePermissionActivity extends Activity {

    /**
     * Set to this in onCreate; nothing else in this class reads it.
     */
    private Context mContext;

    /**
     * Last permission passed to reqPermission, overwritten on every call.
     */
    private String permissionApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

    }

    /**
     * Returns false when no request is started (no check needed or already granted) and true after
     * dispatching. A permission classified as 1 but matching none of the five strings below still
     * returns true with nothing requested.
     */
    public boolean reqPermission(String permission){
        permissionApply = permission;

        // 只有返回1（尚未授权，需要申请）时才发起申请
        if(permissionApply.toUpperCase().indexOf("CUSTOM") != -1){
            if(checkPermissionMix(permissionApply) != 1){
                return false;
            }
        }else{
            if(checkPermission(permissionApply) != 1){
                return false;
            }
        }

        // Plain string equality picks the dispatcher call; the dispatcher decides which callbacks
        // of this class it reaches.
        if(permissionApply.equals("android.permission.WRITE_EXTERNAL_STORAGE")){
            BasePermissionActivityPermissionsDispatcher.getSingleExStorageWithPermissionCheck(this);
        }else if(permissionApply.equals("android.permission.RECORD_AUDIO")){
            BasePermissionActivityPermissionsDispatcher.getSingleRecordAudioWithPermissionCheck(this);
        }else if(permissionApply.equals("android.permission.CAMERA")){
            BasePermissionActivityPermissionsDispatcher.getSingleCameraWithPermissionCheck(this);
        }else if(permissionApply.equals("android.permission.ACCESS_FINE_LOCATION")){
            BasePermissionActivityPermissionsDispatcher.getSingleLocationWithPermissionCheck(this);
        }else if(permissionApply.equals("custom_exstorage_mix")){
            BasePermissionActivityPermissionsDispatcher.getMultiStorageWithPermissionCheck(this);
        }

        return true;
    }

    // 返回值：-1 不需要检查，0 已授权，1 尚未授权
    public int checkPermissionMix(String permission){

        if(permission == null || permission.isEmpty()){
            return -1;
        }

        // 若当前API不需要动态申请权限
        if(!PermissionTool.reqCheckPermission()){
            return -1;
        }

        // 若targetSDK不需要动态申请权限
        if(!PermissionTool.reqCheckTarget(this)){
            return -1;
        }else{
            if(permission.equals("custom_exstorage_mix")){
                boolean isSpecialPermissionWeNeed = false;
                // A single write or read storage entry in PermissionTool.specialPermission is
                // enough to count the pair as needed.
                for (String specialSinglePermission : PermissionTool.specialPermission){
                    if(specialSinglePermission.equals("android.permission.WRITE_EXTERNAL_STORAGE") || specialSinglePermission.equals("android.permission.READ_EXTERNAL_STORAGE")){
                        isSpecialPermissionWeNeed = true;
                        break;
                    }
                }
                if(!isSpecialPermissionWeNeed){
                    return -1;
                }
                // Both must be applied to return 0; with write granted and read not, the result is
                // 1.
                if(PermissionManager.getInstance().isAppliedPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE")
                        && PermissionManager.getInstance().isAppliedPermission(this,"android.permission.READ_EXTERNAL_STORAGE")){
                    return 0;
                }else{
                    return 1;
                }
            }else{
                return -1;
            }
        }
    }

    // 返回值：-1 不需要检查，0 已授权，1 尚未授权
    public int checkPermission(String permission){
        if(permission == null || permission.isEmpty()){
            return -1;
        }

        // 若当前API不需要动态申请权限
        if(!PermissionTool.reqCheckPermission()){
            return -1;
        }

        // 若targetSDK不需要动态申请权限
        if(!PermissionTool.reqCheckTarget(this)){
            return -1;
        }

        boolean isSpecialPermissionWeNeed = false;

        for (String specialSinglePermission : PermissionTool.specialPermission){
            if(specialSinglePermission.equals(permission)){
                isSpecialPermissionWeNeed = true;
                break;
            }
        }

        if(!isSpecialPermissionWeNeed){
            return -1;
        }

        // Not applied gives 1, the only value that lets reqPermission go on to request.
        if(!PermissionManager.getInstance().isAppliedPermission(this,permission)){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Empty hook for subclasses, called after storage, camera or mixed-storage access is obtained;
     * the audio and location callbacks here do not call it.
     */
    public void reqSuccess(){

    }

    /**
     * Empty hook called from CameraAudioDenied, muStorageDenied and when the user declines the
     * settings dialog; the other Denied methods here stay silent.
     */
    public void reqFail(){

    }

    public void getSingleExStorage(){
        reqSuccess();
    }

    /**
     * Package-private like the other show methods, so the dispatcher in this package can call it
     * with the pending request.
     */
    void showSingleExStorage(final PermissionRequest request){
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_exstorage);
    }

    public void ExStorageNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage);
    }

    public void ExStorageDenied(){
    }

    void showSingleRecordAudio(final PermissionRequest request){
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_microphone);
    }

    public void RecordAudioNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_microphone);
    }

    /**
     * Left empty, so granting audio reaches neither reqSuccess nor reqFail unless a subclass
     * overrides it.
     */
    public void getSingleRecordAudio(){
    }

    public void RecordAudioDenied(){
    }

    public void getSingleCamera(){
        reqSuccess();
    }

    void showSingleCamera(final PermissionRequest request){
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_camera);
    }

    public void CameraAudioDenied(){
        reqFail();
    }

    public void CameraNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_camera);
    }

    public void getSingleLocation(){
    }

    void showSingleLocation(final PermissionRequest request){
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_location);
    }

    public void LocationDenied(){
    }

    public void LocationNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_location);
    }

    public void getMultiStorage(){
        reqSuccess();
    }

    void showMuStorage(final PermissionRequest request){
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_exstorage);
    }

    public void muStorageDenied(){
        reqFail();
    }

    public void muStorageNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        BasePermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    /**
     * Formats the title string with the permission's name string as its argument, then waits for
     * the dialog's answer before deciding the pending request.
     */
    private void showRationaleDialog(int titignRsId,final PermissionRequest request,int resId){
        String textPromote = String.format(getString(titignRsId),getString(resId));
        ExitLoginDialog notNetDialog = new ExitLoginDialog(this);
        notNetDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int requestCode, int resultCode) {
                // 2 表示用户点击确认
                if(requestCode == 2){
                    request.proceed();
                }else{
                    // Every code other than 2 cancels the request.
                    request.cancel();
                }
            }
        });
        notNetDialog.showDialog(12,textPromote);
    }

    /**
     * Shown from the NeverAsk methods. Confirming dismisses the dialog and opens the app's
     * settings page; any other answer dismisses it and reports reqFail.
     */
    private void askRationaleDialog(int titignRsId,int resId){
        String textPromote = String.format(getString(titignRsId),getString(resId));
        final NetWorkErrDialog mNetWorkErrDialog = new NetWorkErrDialog(BasePermissionActivity.this,getString(R.string.smart_permission_dialog_set),textPromote);
        mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean isOk) {
                if(isOk){
                    mNetWorkErrDialog.dismiss();
                    settingPermissionActivity();
                }else{
                    mNetWorkErrDialog.dismiss();
                    reqFail();
                }
            }
        });
        mNetWorkErrDialog.show();
    }

    /**
     * Opens this app's details page in system settings. Nothing in this class handles the result
     * for request code 4578, so a permission granted there is not reported through reqSuccess
     * here.
     */
    private void settingPermissionActivity(){
        Intent ints;
        ints = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        ints.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(ints,4578);
    }

}
