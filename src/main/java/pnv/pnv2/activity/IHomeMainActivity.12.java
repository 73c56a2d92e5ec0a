package pnv.pnv2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.common.data.LocalCameraData;
import java.util.ArrayList;
import java.util.Set;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.fragment.MenuIndexFragment;
import pnv.pnv2.mk.dualauthentication.ap.ApNotify;
import pnv.pnv2.service.DoorBellCallBackInterface;
import pnv.pnv2.service.NVSCameraListInterface;
import pnv.pnv2.service.SensorListActivityAllDataInterface;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener,
		SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener,
		ApNotify {

	public ImageView ihmtb_rotate_iv;

	private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
	
	private  Set<String> tags;
	private  Context mContext;
	public static RegisPushInterface regisPush;
	
	Handler stopppppHandler;
	

	public interface RegisPushInterface{
		public void regisPush();
	}

	public static RefreshDeviceInterface mRefreshDevice;
	public interface RefreshDeviceInterface {
		void refreshStatus(int status);
	}
	
	public interface RefreshProtectInterface {
		void refreshProtectStatus(String uid, int status);
	}

	/**
	 * Handles two broadcasts: "com.setting.del", which removes the camera named by the "DID"
	 * extra, and "device.update.ip.port", which refreshes the menu's device list.
	 */
	public class MyDelBroadReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("com.setting.del")) {

				final String backDid = intent.getStringExtra("DID");
				
				// Runs before delCamera below, while the camera's stored parameters can still be
				// read for its password.
				Native_CGI.updateDevicePushUser(backDid, LocalCameraData
						.getCameraParams(backDid).getPwd());
				
				if(tags.contains(backDid)){
					tags.remove(backDid);
				}
				
				// Notify the handler about the removed device after a short delay
				new Thread(){
					@Override
					public void run() {

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Sent from the background thread after the one-second sleep, so onReceive
						// is not blocked; the handler receives what = 1 with the removed DID as
						// obj.
						Message message = stopppppHandler.obtainMessage();
						message.what = 1;
						message.obj = backDid;
						message.sendToTarget();
					}
				}.start();
				LocalCameraData.delCamera(backDid);
				
				// Read after delCamera, so this counts only the cameras that remain.
				int count = LocalCameraData.listItems.size();

				LogTools.d("IHomeMainActivity", "onActivityResult -- count:"
						+ count);

				MyDBUtils.getDbUtils(mContext).deleteFromUid(backDid);
				// The rotate icon is shown only when at least two cameras remain.
				if (count == 0 || count == 1) {
					ihmtb_rotate_iv.setVisibility(View.GONE);
					LogTools.d("IHomeMainActivityindexRotate", "2229--GONE");
				} else {
					ihmtb_rotate_iv.setVisibility(View.VISIBLE);
					LogTools.d("IHomeMainActivityindexRotate", "2232--VISIBLE");
				}
				
				if(mRefreshDevice != null){
					mRefreshDevice.refreshStatus(91);
					mRefreshDevice.refreshStatus(100);
				}
				
				for (int i = 0; i < count; i++) {
					String did = (String) LocalCameraData.listItems.get(i).get(
							"cameraid");
					NativeCaller.PPPPGetSystemParams(did, 13);
				}
				
				getFirstUid();
			} else if (action.equals("device.update.ip.port")) {
				
				// fragList must hold a MenuIndexFragment at index 1, or this cast fails.
				MenuIndexFragment mif = (MenuIndexFragment) fragList.get(1);
				mif.updateDeviceList();
			}
		}
	}
}
