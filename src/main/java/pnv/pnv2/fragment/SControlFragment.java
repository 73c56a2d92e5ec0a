/*
 * Shows one camera's infrared remotes and Zigbee accessories as two swipe-to-delete lists, both
 * loaded from the local database by camera id. A remote is deleted locally: its database row, its
 * "open" preference flag and its text file. An accessory delete sends a command to the camera and
 * shows a 30-second progress dialog. The camera's reply comes through ZigbeeCallback, which only
 * queues handler messages, and the handler then finishes the delete on its own thread. The page is
 * BridgeService's Zigbee listener while alive and restores the previous listener when destroyed;
 * adding a device opens another screen with request 2001, and result code 2001 reloads both lists.
 */
package pnv.pnv2.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.util.MySharedPreferenceUtil;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;

import pnv.pnv2.BaseMenuFragment;
import pnv.pnv2.adapter.FittingsAdapter;
import pnv.pnv2.adapter.RedRemoteAdapter;
import pnv.pnv2.bean.RemoteControlBean;
import pnv.pnv2.bean.RziInfraredDevice;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.rzi.AddRZIRemoteControlActivity;
import pnv.pnv2.rzi.CameraListTimeActivity;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.service.ZigbeeInterface;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utils.ScreenUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.SystemVer;

import vstc2.nativecaller.Native_CGI;

public class SControlFragment extends BaseMenuFragment implements View.OnClickListener,CustomProgressDialog.OnTimeOutListener, ZigbeeInterface{

	private static final String TAG = "SControlFragment";
	/**
	 * Camera id that keys every database query and the firmware lookup, and filters which Zigbee
	 * replies this page handles.
	 */
	private String did;
	private int status;
	private String name;
	private String pwd;
	
	private Context mContext;
	
	private SwipeMenuListView csvv_redremote_list;
	private SwipeMenuListView csvv_controlpart_list;
	
	private TextView csvc_add_redremote_tv;
	private TextView csvc_add_controlpart_tv;
	private TextView redremote_setting_tv;		//日志
	private String deviceType;
	
	private RelativeLayout infrared_title; //红外遥控器列表标题
	private Button zigbee_title; //配件列表标题
	
	private DatabaseUtil dbUtil = null;
	
	private RedRemoteAdapter redRemoteAdapter;
	/**
	 * One list instance is kept and refilled in place, so adapters built from it see later edits
	 * once they are rebuilt.
	 */
	private ArrayList<RemoteControlBean>  redRemoteLists = new ArrayList<RemoteControlBean>();
	private RemoteControlBean redRemoteBean;
	
	private int currentDelPos = -1;

	/**
	 * Set when an accessory delete starts; a non-null scanMac marks a delete as pending until case
	 * 2 clears it.
	 */
	private String scanName;
	private String scanMac;
	private String scanMark;
	private CustomProgressDialog progressDialog;
	private View view2;
	private View view1;
	
	/**
	 * Read by case 2 to remove the matching row from zigbeeList once the camera confirms the
	 * delete.
	 */
	private int currentDPos; //当前删除的位置
	
	private FittingsAdapter controlPartAdapter; 
	private ArrayList<RziInfraredDevice> zigbeeList = new ArrayList<RziInfraredDevice>();
	/** The screen that took the Zigbee replies before this page (the home screen), which stores a camera's new list. */
	private ZigbeeInterface homeZigbee;

	
	/**
	 * With this constructor did stays null, so initValues skips loading both lists and they show
	 * empty.
	 */
	public SControlFragment(){
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	
	/**
	 * The values are kept only in fields; initValues, the click handlers and ZigbeeCallback read
	 * them later.
	 */
	public SControlFragment(String did, String name, String pwd,String deviceType, int status) {
		super();
		this.did = did;
		this.name = name;
		this.pwd = pwd;
		this.deviceType = deviceType;
		this.status = status;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(pnv.pnv2.client.R.layout.camerasetting_viewpager_control, null);
		// This context backs the adapters, the database helper, the toasts and the progress
		// dialog.
		mContext = rootView.getContext();

		// initViews must run first, because initValues sets visibility and adapters on the views
		// it finds; initListener registers the Zigbee listener last.
		initViews(rootView);
		initValues();
		initListener();
		return rootView;
	}
	
	/**
	 * Message codes: 0 and 8 show the progress dialog, 1 requests the device list, 2 finishes a
	 * pending accessory delete, 3 shows the success toast, 4 rebinds the remote list, 5 shows the
	 * failure toast, 6 reloads both lists, 9 hides the dialog.
	 */
	private Handler mHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				startProgressDialog();
				progressDialog.setActivity(getActivity());
				break;
			case 1:
				// changMac puts a space after every two characters before the mark is appended, so
				// scanMac "A1B2C3" with mark "m" is sent as "A1 B2 C3 m"; scanMac must be non-null
				// here.
				Native_CGI.getZigbeeDevList(did, pwd, changMac(scanMac)+scanMark);
			break;
			case 2:
				stopProgressDialog();
				// Case 2 can be queued twice for one delete, by a command 6 reply and by a command
				// 7 reply. Because scanMac is cleared at the end, the second arrival only hides
				// the dialog.
				if (scanMac==null) {
					return;
				}
					dbUtil.open();
					// A MAC with more than three space-separated parts is deleted as stored, so
					// "A1 B2 C3 D4" stays as it is. A MAC with fewer parts has its spaces removed,
					// so "A1 B2 C3" becomes "A1B2C3".
					if(scanMac.split(" ").length > 3){
						dbUtil.deleteRZIZIGBEEData(scanMac);
					}else{
						dbUtil.deleteRZIZIGBEEData(scanMac.replaceAll(" ", ""));
					}
					dbUtil.close();
					mHandle.sendEmptyMessage(3);
					
					// An index that no longer fits the list throws, and the exception is caught
					// and printed, leaving the list unchanged.
					if(zigbeeList!=null && zigbeeList.size() > 0){
						try {
							zigbeeList.remove(currentDPos);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// The list is shown again through a new adapter, not by notifying the old one.
					controlPartAdapter = new FittingsAdapter(mContext, zigbeeList);
					csvv_controlpart_list.setAdapter(controlPartAdapter);
					
					if (zigbeeList!=null && zigbeeList.size() == 0) {
							zigbee_title.setVisibility(View.GONE);
					}

					// With no delete pending, later status-0 replies to command 7 are treated as
					// fresh device lists.
					scanMac=null;
				break;
			case 3:
				Toast.makeText(mContext, getString(R.string.smart_sensor_delete_success),  Toast.LENGTH_SHORT).show();
				break;
			case 4:
				redRemoteAdapter = new RedRemoteAdapter(mContext, redRemoteLists);
				csvv_redremote_list.setAdapter(redRemoteAdapter);
				if (redRemoteLists!=null && redRemoteLists.size() == 0) {
					infrared_title.setVisibility(View.GONE);
					redremote_setting_tv.setVisibility(View.GONE);
				}
				break;	
			case 5:
				Toast.makeText(mContext, getString(R.string.sensor_delete_falie),  Toast.LENGTH_SHORT).show();
				break;	
			case 6:
				// Reuses onActivityResult's reload path by passing result code 2001 and null data.
				onActivityResult(2001, 2001, null);
				break;
			case 8:
				startProgressDialog();
				progressDialog.setActivity(getActivity());
				break;
			case 9:
				stopProgressDialog();
				break;
			}
		}
	};
	
	private void initViews(View view) {
		csvc_add_redremote_tv = (TextView)view.findViewById(pnv.pnv2.client.R.id.csvc_add_redremote_tv);
		csvc_add_controlpart_tv = (TextView)view.findViewById(pnv.pnv2.client.R.id.csvc_add_controlpart_tv);
		
		csvv_redremote_list = (SwipeMenuListView)view.findViewById(pnv.pnv2.client.R.id.csvv_redremote_list);
		csvv_controlpart_list = (SwipeMenuListView)view.findViewById(pnv.pnv2.client.R.id.csvv_controlpart_list);
		
		infrared_title = (RelativeLayout)view.findViewById(pnv.pnv2.client.R.id.infrared_title);
		redremote_setting_tv = (TextView)view.findViewById(pnv.pnv2.client.R.id.redremote_setting_tv);
		
		zigbee_title = (Button)view.findViewById(pnv.pnv2.client.R.id.zigbee_title);
		
		view2 = view.findViewById(pnv.pnv2.client.R.id.view2);
		view1 = view.findViewById(pnv.pnv2.client.R.id.view1);
	}

	@Override
	public void initValues() {
		dbUtil = new DatabaseUtil(mContext);
		// When isSupportRzi returns true, the add-accessory entry and both dividers are hidden.
		if(SystemVer.isSupportRzi(did, getSystemVer(did))){
			csvc_add_controlpart_tv.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			LogTools.debug("set", "not isSupportRzi");
		}

		
		//--------------------红外遥控器列表----------------------------------------------------------
		
		if (did!=null) {
			// Fills redRemoteLists synchronously, so the size check and adapter below see the
			// loaded rows.
			getRemoteControlList(did);
		}
		LogTools.debug("set", "redRemoteLists="+((redRemoteLists!=null)? redRemoteLists.size() : "null"));
		
		if (redRemoteLists!=null && redRemoteLists.size() > 0) {
			infrared_title.setVisibility(View.VISIBLE);
			redremote_setting_tv.setVisibility(View.VISIBLE);
		}
		
		redRemoteAdapter = new RedRemoteAdapter(mContext, redRemoteLists);
		csvv_redremote_list.setAdapter(redRemoteAdapter);
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				// Each row gets one red delete action, 90 dp wide after conversion to pixels, on a
				// grey background.
				SwipeMenuItem openItem = new SwipeMenuItem(mContext);
				openItem.setBackground(new ColorDrawable(Color.rgb(201,
						201, 206)));
				openItem.setWidth(ScreenUtils.dipConvertPx(mContext, 90));
				openItem.setTitle(getString(R.string.delete_this_picture));
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.RED);
				menu.addMenuItem(openItem);
				LogTools.debug("set", "redRemoteLists creator");
			}
		};
		csvv_redremote_list.setMenuCreator(creator);
		csvv_redremote_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,int index) {
				
				// The name picks the path: names starting with "stu" are deleted directly on this
				// thread, and all others on a background thread behind the progress dialog.
				final String rziName = redRemoteLists.get(position).getName();
				LogTools.debug("set", "redRemoteLists onMenuItemClick rziName="+rziName+", position="+position);
				if(rziName.startsWith("stu")){
					dbUtil.open();
					dbUtil.deleteRZIData(rziName);
					dbUtil.close();
					currentDelPos = position;
					redRemoteLists.remove(position);
					// List removal comes first, so message 4 rebinds the shorter list; message 3
					// then shows the success toast.
					mHandle.sendEmptyMessage(4);
					mHandle.sendEmptyMessage(3);
					// Resets the preference flag keyed by camera id, remote name and "open".
					MySharedPreferenceUtil.putBoolean(mContext, did+rziName+"open", false);
					// Each remote has a text file named after it in the ContentCommon.Remotename
					// folder, and the file is removed with the row.
					File delFile = new File(ContentCommon.Remotename, rziName+".txt");
                	if (delFile.exists()) {
						delFile.delete();
						
					}
                	return;
				}
				// The dialog is queued before the thread starts, so it shows before any of the
				// thread's later messages run.
				mHandle.sendEmptyMessage(8);
				new Thread(new Runnable() {
				
				@Override
				public void run() {
					dbUtil.open();
					dbUtil.deleteRZIData(rziName);
					dbUtil.close();
					currentDelPos = position;
					// The row is removed on the handler's thread, just before message 4 rebinds.
					mHandle.post(() -> redRemoteLists.remove(position));
					// The handler runs queued work in order: row removal, then hiding the dialog,
					// rebinding, and the success toast.
					mHandle.sendEmptyMessage(9);
					mHandle.sendEmptyMessage(4);
					mHandle.sendEmptyMessage(3);
					MySharedPreferenceUtil.putBoolean(mContext, did+rziName+"open", false);
					
					//删除后对应的txt文件也会被删除
                	File delFile = new File(ContentCommon.Remotename, rziName+".txt");
                	if (delFile.exists()) {
						delFile.delete();
						
					}

					
				}
				}).start();
			}
		});		
		
		//--------------------配件列表----------------------------------------------------------
		
		if (did!=null) {
			getzigbeeDeviceList(did);
		}
		LogTools.debug("set","zigbeeList="+((zigbeeList!=null)? zigbeeList.size() : "null"));

		if (zigbeeList!=null && zigbeeList.size() > 0) {
			zigbee_title.setVisibility(View.VISIBLE);
		}
		
		// Bound even when empty; the title stays hidden unless rows were loaded.
		controlPartAdapter = new FittingsAdapter(mContext, zigbeeList);
		csvv_controlpart_list.setAdapter(controlPartAdapter);
		
		SwipeMenuCreator zCreator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				LogTools.debug("set", "zigbeeList create");
				SwipeMenuItem openItem = new SwipeMenuItem(mContext);
				openItem.setBackground(new ColorDrawable(Color.rgb(201,
						201, 206)));
				openItem.setWidth(ScreenUtils.dipConvertPx(mContext, 90));
				openItem.setTitle(getString(R.string.delete_this_picture));
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.RED);
				menu.addMenuItem(openItem);
			}
		};
		csvv_controlpart_list.setMenuCreator(zCreator);
		
		csvv_controlpart_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,int index) {
					// The dialog runs until case 2 dismisses it or 30000 ms pass, when onTimeOut
					// shows the failure toast. It is queued before the delete is pending, since the
					// camera's reply queues case 2 from its own thread.
					mHandle.sendEmptyMessage(0);

					// Captures the swiped accessory; its MAC and mark build the delete command and
					// are later checked against the camera's reply.
					scanName = zigbeeList.get(position).name;
					scanMark = zigbeeList.get(position).mark;
					scanMac = zigbeeList.get(position).mac;
					LogTools.debug("set", "zigbeeList onMenuItemClick scanName="+scanName+", scanMac="+scanMac+", position="+position);

					//发送删除命令
					 if(scanMac.split(" ").length > 3){
						 Native_CGI.deleteZigbee(did, pwd, scanMac+" "+scanMark);
					 }else{
						 Native_CGI.deleteZigbee(did, pwd, MyStringUtils.changMac(scanMac)+" "+scanMark);
					 }
					 // Saved for case 2. The camera's reply only queues case 2 to the handler, so
					 // the removal runs after this method returns.
					 currentDPos = position;
			}
		});		
	}

	@Override
	public void initListener() {
		csvc_add_redremote_tv.setOnClickListener(this);
		csvc_add_controlpart_tv.setOnClickListener(this);
		redremote_setting_tv.setOnClickListener(this);
		// The guard keeps homeZigbee from becoming this page when initListener runs again while
		// this page is already registered.
		if (BridgeService.mZigbeeInterface != this) {
			homeZigbee = BridgeService.mZigbeeInterface;
		}
		BridgeService.setZigbeeInterface(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registers again on resume, so replies reach this page once it is back in the foreground.
		BridgeService.setZigbeeInterface(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The previous listener is restored only if this page is still the registered one. Queued
		// messages are then dropped, so none run against a destroyed view.
		if (BridgeService.mZigbeeInterface == this) {
			BridgeService.setZigbeeInterface(homeZigbee);
		}
		mHandle.removeCallbacksAndMessages(null);
	        redRemoteLists.clear();
	        zigbeeList.clear();
	}

	@Override
	public void onClick(View v) {
		Intent in;
		// Both add buttons open the same screen with request 2001, telling it the kind of device
		// through the "type" extra.
		switch(v.getId()){
			case pnv.pnv2.client.R.id.csvc_add_redremote_tv:
				in = new Intent(mContext, AddRZIRemoteControlActivity.class);
				in.putExtra("did", did);
				in.putExtra("pwd", pwd);
				in.putExtra("deviceType", deviceType);
				in.putExtra("type", 0); //type==0：红外遥控器，type==1：配件传感器
				startActivityForResult(in, 2001);
				break;
			case pnv.pnv2.client.R.id.csvc_add_controlpart_tv:
				in = new Intent(mContext, AddRZIRemoteControlActivity.class);
				in.putExtra("did", did);
				in.putExtra("pwd", pwd);
				in.putExtra("deviceType", deviceType);
				in.putExtra("type", 1);
				startActivityForResult(in, 2001);
				break;
			case pnv.pnv2.client.R.id.redremote_setting_tv:
				in = new Intent(mContext,CameraListTimeActivity.class);
                in.putExtra("cameraid", did);
                in.putExtra("camera_pwd", pwd);
                startActivity(in);
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; case 6 calls this with 2001 to reload both lists.
		// Titles are shown for non-empty lists here but never hidden.
		if (resultCode==2001) {
			getRemoteControlList(did);
			redRemoteAdapter = new RedRemoteAdapter(mContext, redRemoteLists);
			csvv_redremote_list.setAdapter(redRemoteAdapter);
			if (redRemoteLists!=null && redRemoteLists.size() > 0) {
				infrared_title.setVisibility(View.VISIBLE);
				redremote_setting_tv.setVisibility(View.VISIBLE);
			}	
			getzigbeeDeviceList(did);
			controlPartAdapter = new FittingsAdapter(mContext, zigbeeList);
			csvv_controlpart_list.setAdapter(controlPartAdapter);
			LogTools.d(TAG, "onActivityResult:长度："+zigbeeList.size()+",数据："+zigbeeList.toString());
			if (zigbeeList!=null && zigbeeList.size() > 0) {
				zigbee_title.setVisibility(View.VISIBLE);
			}	
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	       

	@Override
	public void ZigbeeCallback(String dids, String type, String command,String status, String json) {
		LogTools.d("zigbee", "ZigbeeCallback-- dids:"+dids+",type:"+type+",command:"+command+",status:"+status+",json:"+json);
		// Replies for other cameras are ignored. This method only posts messages (and hands a new
		// list to the home screen), so list and dialog work stays on the handler's thread.
		if(dids.equals(did)){
			
			// Only type "2" replies with command "7" or "6" and status "0" are acted on.
			if (type.equals("2")) {
				if (command.equals("7")) {
					if (status.equals("0")) {
						// A status-0 reply to command 7 ends the pending delete when json no
						// longer lists scanMac, neither as given nor in lower case.
						if(scanMac!=null && (!json.contains(scanMac)&&!json.contains(scanMac.toLowerCase()))){
							mHandle.sendEmptyMessage(2);
						} else if (scanMac == null && homeZigbee != null) {
							// Without a pending delete it is the camera's list (after a pairing):
							// the home screen stores it, then this page reloads.
							homeZigbee.ZigbeeCallback(dids, type, command, status, json);
							mHandle.sendEmptyMessage(6);
						}
						
					}
				} else if (command.equals("6")) {
					// A status-0 reply to command 6 finishes the pending delete whatever its json
					// holds; case 2 does nothing more if no delete is pending.
					if (status.equals("0")) {
						mHandle.sendEmptyMessage(2);
						
					}
				}
			}
		}
	}
	
	
	private void getRemoteControlList(String did){
		// The list is cleared before reading, so repeated loads never duplicate rows; every row
		// the cursor returns becomes one bean.
		redRemoteLists.clear();
		dbUtil.open();
		Cursor cursor = dbUtil.findRZIDev(did);
		long lastOnline = System.currentTimeMillis();
		String rziDid, rziType, rziName;
		while(cursor.moveToNext()){
			rziDid = cursor.getString(cursor.getColumnIndex("did"));
			rziType = cursor.getString(cursor.getColumnIndex("type"));
			rziName = cursor.getString(cursor.getColumnIndex("name"));
			redRemoteBean = new RemoteControlBean();
			redRemoteBean.setDid(rziDid);
			redRemoteBean.setName(rziName);
			redRemoteBean.setType(rziType);
			redRemoteLists.add(redRemoteBean);
			LogTools.debug("set", "rziDid="+rziDid+", rziType="+rziType+", rziName="+rziName);
		}
	}
	
	private void getzigbeeDeviceList(String did){
		zigbeeList.clear();
		dbUtil.open();
		Cursor cursor = dbUtil.findRZIZIGBEEDev(did);
		 String name;
		 String type;
		 String mac;
		 String mark;
		RziInfraredDevice device ;
		 while(cursor.moveToNext()){
			 mark = cursor.getString(cursor.getColumnIndex("mark"));
			 // Rows whose mark starts with none of these three prefixes are skipped and never
			 // shown.
			 if(!mark.startsWith("80") && !mark.startsWith("71") && !mark.startsWith("42")){
				 continue;
			 }
			 	 type = cursor.getString(cursor.getColumnIndex("type"));
		   	 name = cursor.getString(cursor.getColumnIndex("name"));
		   	 mac = cursor.getString(cursor.getColumnIndex("mac"));
		   	  device = new RziInfraredDevice();
		   	  device.setdeviceName(name);
		   	  device.setMark(mark);
		   	  device.setdeviceMac(mac);
		   	  device.setdeviceType(type);
		   	  zigbeeList.add(device);
		 }
	}
	
	private void startProgressDialog() {
		// The dialog is created lazily with a 30000 ms timeout. stopProgressDialog drops it, so
		// the next show builds a fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(mContext, 30000L, this);
		}
		progressDialog.show();
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		// Only the failure toast is shown; scanMac stays set, so a late reply from the camera
		// still finishes the delete.
		Toast.makeText(mContext, getString(R.string.sensor_delete_falie), Toast.LENGTH_SHORT).show();	
	}
	
	private void stopProgressDialog() {
		// The dialog is dismissed only while it is showing and the activity is not finishing;
		// otherwise the instance is kept for reuse.
		if (progressDialog != null&& progressDialog.isShowing()&& !getActivity().isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	//system_firm
	private String getSystemVer(String did){
		// Returns "0" when no firmware version has been stored for this camera.
		return mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
	}
	
	/**
	 * 每两个字符后插入一个空格
	 */
	private String changMac(String mac){
		// Even-length input ends with a space, so "A1B2" becomes "A1 B2 "; with an odd length the
		// last character stands alone, so "A1B2C" becomes "A1 B2 C".
		return mac.replaceAll("(.{2})", "$1 ");
	}
}
