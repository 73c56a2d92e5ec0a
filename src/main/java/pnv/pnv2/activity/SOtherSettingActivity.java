/*
 * Screen for one camera's extra alarm settings: doorbell sound, doorbell push, message push,
 * sensor alarm sound, sensor preset and a list of timed defense plans. The camera id and password
 * come from the launching intent. Local copies of the settings are kept in the database helper and
 * in shared preferences keyed by the camera id. Queries go to the camera through NativeCaller, and
 * replies come back through the BridgeService listener callbacks. Those callbacks hand their data
 * to Handlers created with the activity, so views are changed on the main looper. The 21 plan
 * slots live in planmap; each change resends alermBean together with planmap through setAlerm.
 */
package pnv.pnv2.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.adapter.OtherSettingListAdapter;
import pnv.pnv2.bean.AlermBean;
import pnv.pnv2.dialog.MainSettingDialog1;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.MyStringUtils;
import pnv.pnv2.utilss.DatabaseUtil;
import pnv.pnv2.utilss.MIUIUtils;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.widgets.SwipeDismissListView;

import vstc2.nativecaller.NativeCaller;

/**
 * Registers itself as the BridgeService listener for sensor status, preset and alarm-params
 * replies, and handles its own clicks and its plan list taps.
 */
public class SOtherSettingActivity extends GlobalActivity implements
		View.OnClickListener,BridgeService.CameraSensorStatusInterface,BridgeService.CameraPresetInterface,BridgeService.CallBack_AlarmParamsInterface, AdapterView.OnItemClickListener {
 
	
	private OtherSettingListAdapter otherSettingListAdapter=null;
	private Context mContext;
	private String did,pwd,strname;
	private Dialog   addCameraNote;

	/**
	 * Doorbell push flag read from the database as a string; only "1" checks the doorbell push
	 * toggle.
	 */
	private String doorPush = "0";
	private DatabaseUtil dbUtil = null;
	private ToggleButton message_other_alarm;

	private RelativeLayout re_message_other_alarm;

	private RelativeLayout back;
	private RelativeLayout aos_period_relative;
	private RelativeLayout preset_llt;
	private ToggleButton tb_doorbell, tb_doorpush, tb_alarmsound;
	/**
	 * Maps plan slot numbers 1 to 21 to a plan value. Both -1 and 0 mean an empty slot, and any
	 * other value is an active plan shown in the list.
	 */
	private Map<Integer, Integer> planmap;
	
	private ScrollView aos_scrollview;
	private SwipeDismissListView aos_listview;
	private TextView tv_set_set;
	/**
	 * Cached toggle states, also mirrored in shared preferences under keys of the form did + "_" +
	 * DOORBELL_SOUND or did + "_" + SENSORALARM_SOUND.
	 */
	private boolean doorbell_status,sensorAlarm_status;
	private String DOORBELL_SOUND = "doorbell_status";
	private String SENSORALARM_SOUND = "sensoralarm_status";
	private MainSettingDialog1 dialog3;
	/**
	 * Holds the last alarm parameters received from the camera, so setAlerm can send them back
	 * with only the changed fields altered.
	 */
	private AlermBean alermBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(pnv.pnv2.client.R.layout.activity_other_setting);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		initViews();
		initValues();
		initListener();
		
	}
	
	private void initViews() {
		message_other_alarm = (ToggleButton) findViewById(pnv.pnv2.client.R.id.message_other_alarm);
		

		re_message_other_alarm = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.re_message_other_alarm);
		back = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.back);
		tb_doorbell = (ToggleButton) findViewById(pnv.pnv2.client.R.id.doorbell_switch);
		tb_doorpush = (ToggleButton) findViewById(pnv.pnv2.client.R.id.door_push_switch);
		tb_alarmsound = (ToggleButton) findViewById(pnv.pnv2.client.R.id.alarmsound_switch);
	    aos_period_relative= (RelativeLayout) findViewById(pnv.pnv2.client.R.id.aos_period_relative);
	    preset_llt= (RelativeLayout) findViewById(pnv.pnv2.client.R.id.preset_llt);
	    tv_set_set= (TextView) findViewById(pnv.pnv2.client.R.id.set_set);
	    aos_listview= (SwipeDismissListView) findViewById(pnv.pnv2.client.R.id.aos_listview);
	    aos_scrollview= (ScrollView) findViewById(pnv.pnv2.client.R.id.aos_scrollview);
	}

	/**
	 * Must run before initListener, because the listeners and queries there need did and pwd, and
	 * the callbacks write into alermBean and planmap created here.
	 */
	private void initValues() {

		did = getIntent().getStringExtra("cameraid");
		pwd = getIntent().getStringExtra("camera_pwd");
		strname =getIntent().getStringExtra("camera_name");

		dbUtil = new DatabaseUtil(this);
		dbUtil.open();

		// The database is opened, read and closed at once; the click and push handlers reopen it
		// for each write.
		doorPush = dbUtil.fetchAllCamerasDoorPush(did);
		messagePush2 = dbUtil.fetchAllCamerasPush(did);
		dbUtil.close();

		alermBean=new AlermBean();
		planmap=new HashMap<Integer, Integer>();
		
		// Sets all 21 slots to -1 before any reply arrives, so planmap.get never returns null when
		// callbackHandler or upHandler unboxes it.
		getAlarmPlanList();
	
		// The stored value shows at once and is replaced when the camera answers the sensor status
		// query.
		doorbell_status= MySharedPreferenceUtil.getBoolean(this, did+"_"+DOORBELL_SOUND, false);
		tb_doorbell.setChecked(doorbell_status);
		if (doorPush.equals("1")) {
			tb_doorpush.setChecked(true);
		} else {
			tb_doorpush.setChecked(false);
		}
		// Any stored value other than "0", including an empty string, shows message push as on.
		if (messagePush2.equals("0")) {
			message_other_alarm.setChecked(false);
		} else {
			message_other_alarm.setChecked(true);

		}

		sensorAlarm_status=MySharedPreferenceUtil.getBoolean(this, did+"_"+SENSORALARM_SOUND, false);
		tb_alarmsound.setChecked(sensorAlarm_status);
		
		  otherSettingListAdapter = new OtherSettingListAdapter(mContext);
		  aos_listview.setAdapter(otherSettingListAdapter);
		  // Resets the scroll view to the top 300 ms later, after the list has been given its
		  // adapter.
		  new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
			     aos_scrollview.scrollTo(0,0);
			}
		}, 300);
		  
	}

	private void initListener() {
		// 注册门铃、布防监听
		BridgeService.setCameraSensorStatusInterface(this);
		BridgeService.setCallBack_AlarmParamsInterface(this);
		BridgeService.setCameraPresetInterface(this);
		// The queries go out once the listeners are registered, so no reply is missed.
		NativeCaller.PPPPGetSystemParams(did, 4);
		// getSystemVer returns "0" when no firmware version is stored for this camera; in that
		// case the sensor status query is not sent.
		String ver = getSystemVer(did);
		if(!ver.equals("0")){
			if(SystemVer.supportSensorCgi(did, ver)) {
				NativeCaller.TransferMessage(did, "get_sensorstatus.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
			}
		}
		// Asks for the preset bound to sensor id 255; the reply comes back through
		// CallPresetBackMessages.
		NativeCaller.TransferMessage(did, "get_sensor_preset.cgi?cmd=1&sensorid=255&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd,1);
		 back.setOnClickListener(this);
		tb_doorbell.setOnClickListener(this);
		tb_doorpush.setOnClickListener(this);
		preset_llt.setOnClickListener(this);
		aos_period_relative.setOnClickListener(this);
		re_message_other_alarm.setOnClickListener(this);
		message_other_alarm.setOnClickListener(this);
		tb_alarmsound.setOnClickListener(this);
		aos_listview.setOnItemClickListener(this);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the alarm-params and sensor status listeners are cleared here; the preset listener
		// set in initListener is left registered.
		BridgeService.setCallBack_AlarmParamsInterfaceToNull();
		BridgeService.setCameraSensorStatusInterfaceToNull();
	}

	/**
	 * Reply to the sensor status query. Replies for other cameras are ignored, and a doorbell
	 * value that spitValue returns as "-1" is skipped. Other values go to doorbellHandler.
	 */
	@Override
	public void CallBackSensorStatus(String cid, String sensorStatus, int status) {
		LogTools.LogWe("门铃开关返回:"+did+",result:"+sensorStatus);
		if(did.equals(cid)) {
			String doorbell = MyStringUtils.spitValue(sensorStatus, "doorbell=");
			if(!doorbell.equals("-1")) {
				Message msg=new Message();
				msg.obj=doorbell;
				doorbellHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Runs on a new thread started by onClick and only posts to pushHandler, so the database write
	 * and the camera request happen on the main looper.
	 */
	class changPush2 implements Runnable {

		String item;

		public changPush2(String item) {
			this.item = item;
		}

		@Override
		public void run() {
			// pushHandler case 1 stores the choice and sends the push user to the camera.
			Bundle b = new Bundle();
			b.putSerializable("item", item);
			pushHandler.sendMessage(pushHandler.obtainMessage(1, b));
		}

	}

	private String messagePush2 = "";
	/**
	 * what 1 carries a Bundle with the chosen push value ("1" or "0"). It stores that value for
	 * this camera and then sends set_update_push_user to the camera.
	 */
	private Handler pushHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle b = (Bundle) msg.obj;
				String item = (String) b.getSerializable("item");
				dbUtil.open();
				dbUtil.updateCameraPush2(did, item);
				dbUtil.close();
	   NativeCaller.TransferMessage(did, "set_update_push_user.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
				break;

			// Shows the note dialog unless one is already showing, and turns the message push
			// toggle off.
			case 2:
				if(addCameraNote == null || !addCameraNote.isShowing()){
					showAddNoteDialog(SOtherSettingActivity.this,getWindowManager().getDefaultDisplay().getWidth());
				}
				message_other_alarm.setChecked(false);
				break;

			case 4:
				Toast.makeText(SOtherSettingActivity.this, getResources().getString(R.string.sensor_edit_falie), Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	 

	/**
	 * Takes a doorbell value string: "0" turns the toggle and the stored preference off, and any
	 * other value turns both on.
	 */
	private Handler doorbellHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String value=(String) msg.obj;
			if (value.equals("0")) {
				tb_doorbell.setChecked(false);
				MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did+"_"+DOORBELL_SOUND, false);
			} else {
				tb_doorbell.setChecked(true);
				MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did+"_"+DOORBELL_SOUND, true);
			} 
		}
	};
	
	/**
	 * what 0 shows the alarm audio value from alermBean after a reply; what 1 sends the current
	 * settings to the camera after the alarm sound toggle changes.
	 */
	private Handler myHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Only an alarm audio value of exactly 1 counts as on; every other value turns the
				// toggle off.
				if(alermBean.getAlarm_audio()==1){
					tb_alarmsound.setChecked(true);
					MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did+"_"+SENSORALARM_SOUND, true);
				}else{
					tb_alarmsound.setChecked(false);
					MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did+"_"+SENSORALARM_SOUND, false);
				}
				break;
			case 1:
				LogTools.logW("bean:"+alermBean.toString());
				// Sends the plans held in planmap, so edits, adds and deletes made here are kept.
				setAlerm();
			}
		}
	};
 
	/**
	 * Shows the preset name for ids 0 to 5. Other numbers leave the text as it is, and a string
	 * that is not a number makes Integer.valueOf throw.
	 */
	private Handler presetHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String presetid=(String) msg.obj;
			LogTools.i("info", "presetHandler:"+presetid);
			int presetID=Integer.valueOf(presetid);
			if(presetID==0) {
				tv_set_set.setText(getString(R.string.snesor_item_set_noset));
			}else if(presetID==1) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set1));
	        }else if(presetID==2) {
		        tv_set_set.setText(getString(R.string.snesor_item_set_set2));
	        }else if(presetID==3) {
	        	tv_set_set.setText(getString(R.string.snesor_item_set_set3));
	        }else if(presetID==4) {
		        tv_set_set.setText(getString(R.string.snesor_item_set_set4));
	        }else if(presetID==5) {
	        	tv_set_set.setText(getString(R.string.snesor_item_set_set5));
	        }
		}
	};
	
	/**
	 * The did parameter hides the field and is not checked, so preset replies are not filtered by
	 * camera. A null presetid is dropped.
	 */
	@Override
	public void CallPresetBackMessages(String did, String presetstatus, int type) {
		String presetid = MyStringUtils.spitValue(presetstatus,"presetid");
		if(presetid !=null){
			LogTools.i("info","-----------preset:"+presetid);
			Message msg =new Message();
			msg.obj=presetid;
			presetHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Reply to PPPPGetSystemParams(did, 4), which is sent from initListener and onActivityResult.
	 * It copies every field into alermBean, then rebuilds planmap and the plan list.
	 */
	@Override
	public void CallBack_AlarmParams(String did2,
			int AlarmAudio, int MotionArmed, int MotionSensitivity,
			int InputArmed, int IOIN_Level, int IOLinkage, int IOOUT_Level,
			int Alermpresetsit, int Mail, int Snapshot, int Record,
			int upload_interval, int schedule_enable, int schedule_sun0,
			int schedule_sun1, int schedule_sun2, int schedule_mon0,
			int schedule_mon1, int schedule_mon2, int schedule_tue0,
			int schedule_tue1, int schedule_tue2, int schedule_wed0,
			int schedule_wed1, int schedule_wed2, int schedule_thu0,
			int schedule_thu1, int schedule_thu2, int schedule_fri0,
			int schedule_fri1, int schedule_fri2, int schedule_sat0,
			int schedule_sat1, int schedule_sat2, int defense_plan1,
			int defense_plan2, int defense_plan3, int defense_plan4,
			int defense_plan5, int defense_plan6, int defense_plan7,
			int defense_plan8, int defense_plan9, int defense_plan10,
			int defense_plan11, int defense_plan12, int defense_plan13,
			int defense_plan14, int defense_plan15, int defense_plan16,
			int defense_plan17, int defense_plan18, int defense_plan19,
			int defense_plan20, int defense_plan21) {
		if(did.equals(did2)){
			alermBean.setDid(did2);
			alermBean.setAlarm_audio(AlarmAudio);
			alermBean.setMotion_armed(MotionArmed);
			alermBean.setMotion_sensitivity(MotionSensitivity);
			alermBean.setInput_armed(InputArmed);
			alermBean.setIoin_level(IOIN_Level);
			alermBean.setIolinkage(IOLinkage);
			alermBean.setIoout_level(IOOUT_Level);
			alermBean.setAlermpresetsit(Alermpresetsit);
			alermBean.setMail(Mail);
			alermBean.setSnapshot(Snapshot);
			alermBean.setRecord(Record);
			alermBean.setUpload_interval(upload_interval);
			// Schedule enable is stored as 1 whatever value the camera reports.
			alermBean.setSchedule_enable(1);
			alermBean.setSchedule_sun_0(schedule_sun0);
			alermBean.setSchedule_sun_1(schedule_sun1);
			alermBean.setSchedule_sun_2(schedule_sun2);
			alermBean.setSchedule_mon_0(schedule_mon0);
			alermBean.setSchedule_mon_1(schedule_mon1);
			alermBean.setSchedule_mon_2(schedule_mon2);
			alermBean.setSchedule_tue_0(schedule_tue0);
			alermBean.setSchedule_tue_1(schedule_tue1);
			alermBean.setSchedule_tue_2(schedule_tue2);
			alermBean.setSchedule_wed_0(schedule_wed0);
			alermBean.setSchedule_wed_1(schedule_wed1);
			alermBean.setSchedule_wed_2(schedule_wed2);
			alermBean.setSchedule_thu_0(schedule_thu0);
			alermBean.setSchedule_thu_1(schedule_thu1);
			alermBean.setSchedule_thu_2(schedule_thu2);
			alermBean.setSchedule_fri_0(schedule_fri0);
			alermBean.setSchedule_fri_1(schedule_fri1);
			alermBean.setSchedule_fri_2(schedule_fri2);
			alermBean.setSchedule_sat_0(schedule_sat0);
			alermBean.setSchedule_sat_1(schedule_sat1);
			alermBean.setSchedule_sat_2(schedule_sat2);
			alermBean.setDefense_plan1(defense_plan1);
			alermBean.setDefense_plan2(defense_plan2);
			alermBean.setDefense_plan3(defense_plan3);
			alermBean.setDefense_plan4(defense_plan4);
			alermBean.setDefense_plan5(defense_plan5);
			alermBean.setDefense_plan6(defense_plan6);
			alermBean.setDefense_plan7(defense_plan7);
			alermBean.setDefense_plan8(defense_plan8);
			alermBean.setDefense_plan9(defense_plan9);
			alermBean.setDefense_plan10(defense_plan10);
			alermBean.setDefense_plan11(defense_plan11);
			alermBean.setDefense_plan12(defense_plan12);
			alermBean.setDefense_plan13(defense_plan13);
			alermBean.setDefense_plan14(defense_plan14);
			alermBean.setDefense_plan15(defense_plan15);
			alermBean.setDefense_plan16(defense_plan16);
			alermBean.setDefense_plan17(defense_plan17);
			alermBean.setDefense_plan18(defense_plan18);
			alermBean.setDefense_plan19(defense_plan19);
			alermBean.setDefense_plan20(defense_plan20);
			alermBean.setDefense_plan21(defense_plan21);
			// Posted before the plan values below are changed; it only reads alarm audio, so the
			// rewrites of the local plan parameters do not affect it.
			myHandler.sendEmptyMessage(0);
			// A plan value of 1 is stored as -1, so callbackHandler and upHandler treat it as an
			// empty slot, the same as 0.
			if(defense_plan1==1)defense_plan1=-1;
			if(defense_plan2==1)defense_plan2=-1;
			if(defense_plan3==1)defense_plan3=-1;
			if(defense_plan4==1)defense_plan4=-1;
			if(defense_plan5==1)defense_plan5=-1;
			if(defense_plan6==1)defense_plan6=-1;
			if(defense_plan7==1)defense_plan7=-1;
			if(defense_plan8==1)defense_plan8=-1;
			if(defense_plan9==1)defense_plan9=-1;
			if(defense_plan10==1)defense_plan10=-1;
			if(defense_plan11==1)defense_plan11=-1;
			if(defense_plan12==1)defense_plan12=-1;
			if(defense_plan13==1)defense_plan13=-1;
			if(defense_plan14==1)defense_plan14=-1;
			if(defense_plan15==1)defense_plan15=-1;
			if(defense_plan16==1)defense_plan16=-1;
			if(defense_plan17==1)defense_plan17=-1;
			if(defense_plan18==1)defense_plan18=-1;
			if(defense_plan19==1)defense_plan19=-1;
			if(defense_plan20==1)defense_plan20=-1;
			if(defense_plan21==1)defense_plan21=-1;
			// These writes overwrite every slot, so planmap matches the latest reply and keeps no
			// earlier edits.
			planmap.put(1, defense_plan1);
			planmap.put(2, defense_plan2);
			planmap.put(3, defense_plan3);
			planmap.put(4, defense_plan4);
			planmap.put(5, defense_plan5);
			planmap.put(6, defense_plan6);
			planmap.put(7, defense_plan7);
			planmap.put(8, defense_plan8);
			planmap.put(9, defense_plan9);
			planmap.put(10, defense_plan10);
			planmap.put(11, defense_plan11);
			planmap.put(12, defense_plan12);
			planmap.put(13, defense_plan13);
			planmap.put(14, defense_plan14);
			planmap.put(15, defense_plan15);
			planmap.put(16, defense_plan16);
			planmap.put(17, defense_plan17);
			planmap.put(18, defense_plan18);
			planmap.put(19, defense_plan19);
			planmap.put(20, defense_plan20);
			planmap.put(21, defense_plan21);
			callbackHandler.sendEmptyMessage(0);
			
		}
	
	}
	
	/**
	 * Rebuilds the list from planmap for slots 1 to 21. For example, a slot value of 5 adds plan
	 * (slot, 5), and a value of -1 or 0 removes that slot from the adapter.
	 */
	private Handler callbackHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			
			for(int i=1;i<22;i++)
			{
				int a=planmap.get(i);
				if(a!=0&&a!=-1){
					otherSettingListAdapter.addPlan(i, a);
					otherSettingListAdapter.notifyDataSetChanged();
				}else{
					otherSettingListAdapter.removePlan(i);
					otherSettingListAdapter.notifyDataSetChanged();
				}
			}
		}
		
	};
	 
	/**
	 * Handles both the view clicks and dialog3.mRoot, which showSettingContextMenu also wires to
	 * this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case pnv.pnv2.client.R.id.message_other_alarm:
			// isChecked already shows the new state when the click is handled, so "1" is sent for
			// on and "0" for off.
			if (message_other_alarm.isChecked()) {
				new Thread(new changPush2("1")).start();
			} else {
				new Thread(new changPush2("0")).start();
			}
			break;
		
		case pnv.pnv2.client.R.id.back:
			finish();
			break;
		// The camera is told first and the preference is written without waiting for a reply; a
		// later sensor status reply can still overwrite it through doorbellHandler.
		case pnv.pnv2.client.R.id.doorbell_switch:
			if (tb_doorbell.isChecked()) {
				NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=4&doorbell=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
				MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did+"_"+DOORBELL_SOUND, true);
			} else {
				NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=4&doorbell=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
				MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did+"_"+DOORBELL_SOUND, false);
			}
			break;
		// Sends the new doorbell push value to the camera and stores the same "1" or "0" in the
		// database that initValues reads it from.
		case pnv.pnv2.client.R.id.door_push_switch:
			if (tb_doorpush.isChecked()) {
				NativeCaller.TransferMessage(did, "set_doorbell_push.cgi?value=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
				this.dbUtil.open();
				this.dbUtil.updateCameraDoorPush(did, "1");
				this.dbUtil.close();
			} else {
				NativeCaller.TransferMessage(did, "set_doorbell_push.cgi?value=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
				this.dbUtil.open();
				this.dbUtil.updateCameraDoorPush(did, "0");
				this.dbUtil.close();
			}
			
			break;
		case pnv.pnv2.client.R.id.aos_period_relative:
			// Clears these listeners while the timed-defense screen is open; onActivityResult sets
			// them again for results 2018 to 2020.
			BridgeService.setCallBack_AlarmParamsInterfaceToNull();
			BridgeService.setCameraSensorStatusInterfaceToNull();
			Intent intent=new Intent(mContext, STimingDefenseActivity.class);
			intent.putExtra("cameraid", did);
			startActivityForResult(intent, 0);
			break;
		case pnv.pnv2.client.R.id.preset_llt:
			showSettingContextMenu();
			break;
		// Changes only alarm audio in alermBean and the preference; myHandler what 1 then sends
		// the full parameter set with it.
		case pnv.pnv2.client.R.id.alarmsound_switch:
			if(tb_alarmsound.isChecked()) {
				alermBean.setAlarm_audio(1);
				MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did+"_"+SENSORALARM_SOUND, true);
			} else {
				alermBean.setAlarm_audio(0);
				MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did+"_"+SENSORALARM_SOUND, false);
			}
			myHandler.sendEmptyMessage(1);
			break;
		}
		
		
	}
	/**
	 * Builds a non-cancelable note dialog as wide as the given width times 0.88; for example, a
	 * width of 1080 gives (int) 950.4, which is 950.
	 */
	public void showAddNoteDialog(Context context , int with){
		addCameraNote = new Dialog(context,pnv.pnv2.client.R.style.WrongPwdDialog);
		addCameraNote.setContentView(pnv.pnv2.client.R.layout.addcamera_shownote_dialog);
		Window wind = addCameraNote.getWindow();
		WindowManager.LayoutParams pa = wind.getAttributes();
		pa.width=(int) (with * 0.88);
		wind.setAttributes(pa);
		addCameraNote.setCancelable(false);
		// The window type depends on the MIUI check: TYPE_TOAST on MIUI, TYPE_SYSTEM_ALERT
		// otherwise.
		if(!MIUIUtils.isMIUI()){
			addCameraNote.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}else {
			addCameraNote.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}
		addCameraNote.show();
		TextView title = (TextView) addCameraNote.findViewById(pnv.pnv2.client.R.id.dia_title);
		TextView cancel = (TextView) addCameraNote.findViewById(pnv.pnv2.client.R.id.dia_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(addCameraNote.isShowing()){
					addCameraNote.dismiss();
				}
			}
		});
	}
	
	/**
	 * Resets planmap to 21 empty slots, keys 1 to 21, each set to -1.
	 */
	private void getAlarmPlanList()
	{
		planmap.clear();
		for(int i=1;i<22;i++)
		{
			planmap.put(i, -1);
		}
	}
	 
	/**
	 * Opens a dialog sized to the display. Menu items 1 to 6 send preset ids 0 to 5 to the camera
	 * and show the choice at once, without waiting for a reply.
	 */
	private void showSettingContextMenu() {
		int dialogWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int dialogHeihgt = this.getWindowManager().getDefaultDisplay().getHeight();
		dialog3 = new MainSettingDialog1(this,dialogWidth, dialogHeihgt );
		dialog3.mRoot.setOnClickListener(this);
		dialog3.setOnClickListener(new MainSettingDialog1.OnListener(){
			@Override
			public void onItemClick(int itemId, int position)
			{
				LogTools.i("info","itemposition"+itemId);
				Message msg=new Message();
				// Each item id n sends preset n - 1. For example, item 3 calls setPreSetMessage(2)
				// and posts "2", which shows the set2 label.
				switch (itemId) {
				case 1:
					setPreSetMessage(0);
					msg.obj="0";
					presetHandler.sendMessage(msg);
					break;
			    case 2:
			    		setPreSetMessage(1);
			    		msg.obj="1";
			    		presetHandler.sendMessage(msg);
			    		break;
			    case 3:
			    		setPreSetMessage(2);
			    		msg.obj="2";
			    		presetHandler.sendMessage(msg);
			    		break;
			    case 4:
		    		    setPreSetMessage(3);
		    		    msg.obj="3";
		    		    presetHandler.sendMessage(msg);
	    		        break;
			    case 5:
		    		    setPreSetMessage(4);
		    		    msg.obj="4";
		    		    presetHandler.sendMessage(msg);
	    		        break;
			    case 6:
		    		    setPreSetMessage(5);
		    		    msg.obj="5";
		    		    presetHandler.sendMessage(msg);
	    		        break;
			    }
			}
		});
		dialog3.show();
	}	
	
	/**
	 * Reads the firmware version stored for this camera in the "system_firm" preferences,
	 * defaulting to "0".
	 */
	private String getSystemVer(String did){
		SharedPreferences sp = mContext.getSharedPreferences("system_firm", MODE_PRIVATE);
		return sp.getString(did, "0");
	}
	
	/**
	 * Unlike the other requests, this one carries only loginuse and loginpas, without user and
	 * pwd.
	 */
	private void setPreSetMessage(int presetid){
		NativeCaller.TransferMessage(did,"set_sensor_preset.cgi?sensorid=255&presetid="+presetid+"&loginuse=admin&loginpas="+pwd,1);
	}

	/**
	 * Each adapter entry is a map whose first entry holds a slot number as key and a plan value as
	 * value. Both are passed to the add/modify screen with type 1, and its result comes back
	 * through onActivityResult.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
	   // Uses a raw Map; the cast of the first key to Integer assumes the adapter stores Integer
	   // keys.
	   Map m=otherSettingListAdapter.defense.get(position);
       Iterator<Map.Entry<Integer, Integer>> entries=m.entrySet().iterator();

       int a=entries.next().getValue();

       int planEntity=(Integer) ((Map.Entry) m.entrySet().iterator().next()).getKey();
	   Intent intent=new Intent(mContext, STimingDefenseAddModifyActivity.class);
	   intent.putExtra("type",1);
	   intent.putExtra("value",a);
	   intent.putExtra("key",planEntity);
	   startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // 2018-2020 come back from the timed-defense screen, which has already written every
		  // change to the camera: listen again and reread the plans instead of sending them twice.
		  if(resultCode>=2018&&resultCode<=2020)
		  {
			  BridgeService.setCameraSensorStatusInterface(this);
			  BridgeService.setCallBack_AlarmParamsInterface(this);
			  NativeCaller.PPPPGetSystemParams(did, 4);
			  return;
		  }
		  // 2015 adds a plan, 2016 edits one, and 2017 deletes one. A missing
		  // "jnitime" defaults to 1. A missing "key" (-1) drops the result.
		  if(resultCode==2018||resultCode==2015)
		  {
			  // For 2015, getIntExtra on a null data Intent would throw, so this path needs the
			  // add screen to return an Intent.
			  int value=data.getIntExtra("jnitime",1);
			  Message msg=new Message();
			  msg.what=0;
			  msg.arg1=value;
			  upHandler.sendMessage(msg);
		  }
		  
		  if(resultCode==2019||resultCode==2016)
		  {
			  int value=data.getIntExtra("jnitime",1);
			  int key=data.getIntExtra("key",-1);
			  // Drops the result when no slot number is returned, so planmap and the camera stay
			  // unchanged.
			  if(key==-1)return;
			  Message msg=new Message();
			  msg.what=1;
			  msg.arg1=value;
			  msg.arg2=key;
			  upHandler.sendMessage(msg);
		  
		  }
		  
		  if(resultCode==2020||resultCode==2017)
		  {
			  
			  int key=data.getIntExtra("key",-1);
			  if(key==-1)return;
			  Message msg=new Message();
			  msg.arg1=key;
			  deleteHandler.sendMessage(msg);
		  }
	}
	
	/**
	 * what 0 adds a new plan value and what 1 replaces the value of slot arg2. Both resend the
	 * full settings through setAlarmHandler.
	 */
	private Handler upHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0) {
				int time=msg.arg1;
				// Fills the lowest-numbered empty slot. For example, if slots 1 and 2 hold plans
				// and slot 3 holds -1, the value goes into slot 3. When all 21 slots are full,
				// nothing is added, but the settings are still sent.
				for(int i=1;i<22;i++) {
					int a=planmap.get(i);
					LogTools.logW("value:"+a+",i:"+i);
					if(a==-1||a==0) {
						planmap.put(i, time);
						otherSettingListAdapter.addPlan(i,time);
						break;
					} 
				
				}
				LogTools.logW("添加新计划："+planmap.toString());
			  otherSettingListAdapter.notifyDataSetChanged();
		      setAlarmHandler.sendEmptyMessage(0);
			}else if(msg.what==1) {
				int time=msg.arg1;
				int planId=msg.arg2;
				// Overwrites the slot even if it was empty, and tells the adapter about the new
				// value for that slot.
				planmap.put(planId, time);
				otherSettingListAdapter.notify(planId, time);
				otherSettingListAdapter.notifyDataSetChanged();
				LogTools.logW("编辑 计划："+planmap.toString());
				setAlarmHandler.sendEmptyMessage(0);
			}
			
				
		}
		
		
	};
	
    /**
     * Clears slot arg1 in both the adapter and planmap, then sends the settings so the camera
     * loses that plan too.
     */
    private Handler deleteHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int i=msg.arg1;
			otherSettingListAdapter.removePlan(i);
			planmap.put(i, -1);
			otherSettingListAdapter.notifyDataSetChanged();
			LogTools.logW(planmap.toString());
			setAlarmHandler.sendEmptyMessage(0);
		}
		
	};
  
    /**
     * Every plan add, edit or delete reaches the camera through this handler.
     */
    private Handler setAlarmHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			setAlerm();
				
		}
		
	};
	
    /**
     * Sends one full alarm setting to the camera: the bean fields in the order PPPPAlarmSetting
     * takes them, then slots 1 to 21, then a final -1.
     */
    private void setAlerm()
    {
        LogTools.LogWe("plan:"+planmap.get(1));
        // IOOUT level is passed before IO linkage here, while the callback gives IO linkage before
        // IOOUT level. planmap.get must return non-null for keys 1 to 21, which getAlarmPlanList
        // makes sure of.
        NativeCaller.PPPPAlarmSetting(did, 
  			alermBean.getAlarm_audio(), 
  			alermBean.getMotion_armed(),
  			alermBean.getMotion_sensitivity(), 
  			alermBean.getInput_armed(), 
  			alermBean.getIoin_level(), 
  			alermBean.getIoout_level(),
  			alermBean.getIolinkage(), 
  			alermBean.getAlermpresetsit(), 
  			alermBean.getMail(), 
  			alermBean.getSnapshot(),
  			alermBean.getRecord(), 
  			alermBean.getUpload_interval(), 
  			alermBean.getSchedule_enable(), 
  			alermBean.getSchedule_sun_0(), 
  			alermBean.getSchedule_sun_1(),
  			alermBean.getSchedule_sun_2(),
  			alermBean.getSchedule_mon_0(), 
  			alermBean.getSchedule_mon_1(),
  			alermBean.getSchedule_mon_2(), 
  			alermBean.getSchedule_tue_0(),
  			alermBean.getSchedule_tue_1(),
  			alermBean.getSchedule_tue_2(), 
  			alermBean.getSchedule_wed_0(), 
  			alermBean.getSchedule_wed_1(), 
  			alermBean.getSchedule_wed_2(), 
  			alermBean.getSchedule_thu_0(),
  			alermBean.getSchedule_thu_1(), 
  			alermBean.getSchedule_thu_2(), 
  			alermBean.getSchedule_fri_0(), 
  			alermBean.getSchedule_fri_1(),
  			alermBean.getSchedule_fri_2(), 
  			alermBean.getSchedule_sat_0(), 
  			alermBean.getSchedule_sat_1(), 
  			alermBean.getSchedule_sat_2(),
  			planmap.get(1),
  			planmap.get(2), 
  			planmap.get(3),
  			planmap.get(4), 
  			planmap.get(5),
  			planmap.get(6),
  			planmap.get(7),
  			planmap.get(8), 
  			planmap.get(9), 
  			planmap.get(10),
  			planmap.get(11), 
  			planmap.get(12), 
  			planmap.get(13),
  			planmap.get(14), 
  			planmap.get(15), 
  			planmap.get(16),
  			planmap.get(17), 
  			planmap.get(18), 
  			planmap.get(19),
  			planmap.get(20),
  			planmap.get(21),-1);
        
        LogTools.LogWe("设置完毕");
    }

}
