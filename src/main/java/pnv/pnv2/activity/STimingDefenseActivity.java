/*
 * Lists up to 21 timed arming plans for one camera, lets the user add, edit and delete them, and
 * writes the full set back to the device through NativeCaller.PPPPAlarmSetting. On startup every
 * slot from 1 to 21 is set to -1 (empty) and BridgeService is bound; once connected, the activity
 * calls getDefenseParams for the camera. CallBack_AlarmParams then stores the general alarm fields
 * in alermBean and the plan values in planmap, and callbackHandler copies the occupied slots into
 * the list adapter. Adds, edits and deletes arrive as result codes from the add/modify screen or
 * from the delete dialog. They update planmap and the adapter through Handlers, and each change
 * ends in setAlarmHandler re-sending the whole parameter set.
 */
package pnv.pnv2.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import pnv.pnv2.BaseActivity;
import pnv.pnv2.BaseApplication;
import pnv.pnv2.adapter.DefenseListAdapter;
import pnv.pnv2.bean.AlermBean;
import pnv.pnv2.client.R;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.SwipeDismissListView;

import vstc2.nativecaller.NativeCaller;

public class STimingDefenseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener  {
	private String did;

	private ProgressDialog progressDialog = null;
	private LinearLayout back;
	private SwipeDismissListView defenseList;
	private RelativeLayout add;
	private Context mContext;
	private TextView tv_noplan;
	private BridgeService mBridgeService;
	private AlermBean alermBean;
	/**
	 * Maps slot number (1 to 21) to plan value; -1 or 0 marks a free slot and any other value is a
	 * plan. The loops read planmap.get(i) unboxed to int, so all 21 keys must exist before they
	 * run, or unboxing a null throws NullPointerException.
	 */
	private Map<Integer,Integer> planmap;
	private DefenseListAdapter adapter = null;
	private int time;
	/**
	 * Posted from initValues, so the 21 slots are filled with -1 on this thread's looper after
	 * onCreate returns.
	 */
	private Handler dbHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			getAlarmPlanList();
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timing_defense);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		
		// initViews must come first: initValues sets the adapter on defenseList, and initListener
		// attaches listeners to the views found here.
		initViews();
		initValues();
		initListener();
	}
	private void initValues() {
		 // The spinner stays up until callbackHandler dismisses it, after the camera's parameters
		 // have been merged.
		 showDialog();
		 alermBean = new AlermBean();
		 planmap = new HashMap<Integer,Integer>();
		 Intent intent = getIntent ();
	     // did identifies the camera; CallBack_AlarmParams ignores replies for any other id, and
	     // setAlerm sends to this id.
	     did = intent.getStringExtra("cameraid");
	     dbHandler.sendEmptyMessage(0);
	     
	     Intent service = new Intent(this, BridgeService.class);
			bindService(service, mConn, Service.BIND_AUTO_CREATE);
	     
	     adapter = new DefenseListAdapter(this);
		 defenseList.setAdapter(adapter);
	}
	private void initViews() {
		back = (LinearLayout) findViewById(R.id.backlayout);
		tv_noplan = (TextView) findViewById(R.id.noplan);
		add = (RelativeLayout) findViewById(R.id.add_button);
		defenseList = (SwipeDismissListView) findViewById(R.id.defense_listview);
	}
	private void initListener() {
		back.setOnClickListener(this);	
		add.setOnClickListener(this);	
		defenseList.setOnItemClickListener(this);
		defenseList.setOnItemLongClickListener(this);

		defenseList.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {
			@Override
			public void onDismiss(int position) {
					// Rows are only the occupied slots, so the row's own slot key is passed on.
					showDefaultSetDialog(STimingDefenseActivity.this,adapter.defense.get(position).keySet().iterator().next());

			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detach this screen from the service only if the connection completed. unbindService
		// still runs, because bindService was always issued in initValues.
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("STimingDefenseActivity");
		}
		unbindService(mConn);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.add_button:
			// checkSum confirms a free slot. Type 0 opens the screen for a new plan, whose result
			// comes back as code 2015.
			if(checkSum()){
				Intent intent = new Intent(STimingDefenseActivity.this,STimingDefenseAddModifyActivity.class);
				intent.putExtra("type",0);
				startActivityForResult(intent,0);
			}else{
				Toast.makeText(STimingDefenseActivity.this,getResources().getString(com.common.R.string.plan_more21),100).show();

			}
				
			break;
		}
	}
	
private ServiceConnection mConn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			// Keep the bound service so onDestroy can detach from it, then request the parameters
			// for did.
			mBridgeService = binder.getBridgeService();
			mBridgeService.getDefenseParams(STimingDefenseActivity.this, did, 4);	
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's map is read as a single slot-to-value entry. Type 1 opens the screen in edit
		// mode, and the key sent back with result 2016 picks which slot to overwrite.
		Map<Integer,Integer> tp = adapter.defense.get(position);
		int mvalue = tp.entrySet().iterator().next().getValue();
		int mkey =  tp.entrySet().iterator().next().getKey();
		Intent intent = new Intent(STimingDefenseActivity.this,STimingDefenseAddModifyActivity.class);
		intent.putExtra("type",1);
		intent.putExtra("value",mvalue);
		intent.putExtra("key",mkey);
		startActivityForResult(intent,1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Map<Integer,Integer> tp = adapter.defense.get(position);
		// Returning true consumes the long press, so onItemClick does not also open the edit
		// screen for the same row.
		int delectKey =  tp.entrySet().iterator().next().getKey();
		showDefaultSetDialog(STimingDefenseActivity.this,delectKey);
		return true;
	}

	private void showDialog() {
		// 创建 ProgressDialog对象
		progressDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为转圈圈
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog提示信息
		progressDialog.setMessage(getString(com.common.R.string.others_status));
		// 打开对话框
		progressDialog.show();
	}

	/**
	 * Resets every slot from 1 to 21 to -1, so each loop over planmap finds all keys present.
	 */
	private void getAlarmPlanList() {
		for(int i=1;i<22;i++){
			planmap.put(i, -1);
		}
	}
	
	

	private AlertDialog dialog = null;
	/**
	 * If a confirmation is already showing, this call only closes it and returns, so a second
	 * swipe or long press cancels instead of stacking dialogs. Confirming passes the slot key to
	 * deleteHandler in arg1.
	 */
	private void showDefaultSetDialog(Context context,final int itemplanKey) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(com.common.R.string.del_alert);
		builder.setPositiveButton(com.pay.library.R.string.str_ok,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
						Message message = new Message();
						message.arg1 = itemplanKey;
						deleteHandler.sendMessage(message);
					}
				});
		builder.setNegativeButton(com.pay.library.R.string.str_cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
						paramAnonymousDialogInterface.dismiss();
					}
				});
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * what 0 adds a plan to the first free slot. For example, if slots 1 and 2 hold plans and slot
	 * 3 is -1, the new time goes into slot 3 and the adapter. If no slot is free, nothing is added
	 * but the settings are still re-sent. what 1 overwrites the slot given in arg2.
	 */
	private Handler upHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int action = msg.what;
			int time = msg.arg1;
			if(action==0){
				for(int i=1;i<22;i++){
					int value = planmap.get(i);
					LogTools.logW("value:"+value+",i:"+i);
					if(value==-1 || value==0){
						planmap.put(i ,time );
						adapter.addPlan(i,time);
						break;
					}
				}
				LogTools.logW("添加新计划："+planmap.toString());
				adapter.notifyDataSetChanged();
				setAlarmHandler.sendEmptyMessage(0);
			}else if(action == 1){
				int key = msg.arg2;
				planmap.put( key,time );
				adapter.notify(key, time);
				adapter.notifyDataSetChanged();
				LogTools.logW("编辑 计划："+planmap.toString());
				setAlarmHandler.sendEmptyMessage(0);
			}
		};
	};
	/**
	 * Removes the row and marks its slot -1, so the next add can reuse it and the device is sent
	 * that slot as empty.
	 */
	private Handler deleteHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int key = msg.arg1;
			adapter.removePlan(key);
			planmap.put(key, -1);
			adapter.notifyDataSetChanged();
			LogTools.logW(planmap.toString());
			setAlarmHandler.sendEmptyMessage(0);
		};
	};
	
	/**
	 * Refreshes the "no plan" label, then pushes alermBean and all 21 slots to the camera in one
	 * call.
	 */
	private Handler setAlarmHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			queryAdapterSize();
			setAlerm();
		};
	};
	/**
	 * Adds every slot whose value is neither 0 nor -1 to the adapter, in slot order 1 to 21, then
	 * hides the spinner and updates the empty label.
	 */
	private Handler callbackHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			for(int i=1;i<22;i++){
				int value = planmap.get(i);
				if(value==0 || value==-1){

				}else{
					adapter.addPlan(i ,value );
					adapter.notifyDataSetChanged();
				}
			}
			if(null!=progressDialog && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			queryAdapterSize();
		};
	};
	

	
	
	/**
	 * Each accepted result is handled here and forwarded to this activity's own caller under its
	 * own code: 2015 becomes 2018, 2016 becomes 2019, and 2017 becomes 2020. setResult replaces
	 * any earlier pending result, so only the last change is returned when this screen finishes. A
	 * missing key (-1) returns early, with no local change and no setResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent =new Intent();
		//新增
		if (resultCode == 2015) {
			// jnitime falls back to 1 when the extra is absent.
			int time =data.getIntExtra("jnitime",1);
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = time;
			upHandler.sendMessage(msg);
			intent.putExtra("jnitime", time);
			setResult(2018,intent );
		}
		//修改
		if (resultCode == 2016) {
			int time =data.getIntExtra("jnitime",1);
			int key = data.getIntExtra("key", -1);
			if(key == -1){
				return;
			}
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = time;
			msg.arg2 = key ;
			upHandler.sendMessage(msg);
			intent.putExtra("jnitime", time);
			intent.putExtra("key", key);
			setResult(2019,intent );
		}
		//删除
		if (resultCode == 2017) {
			int key = data.getIntExtra("key", -1);
			if(key == -1){
				return;
			}
			Message msg = new Message();
			msg.arg1 = key;
			deleteHandler.sendMessage(msg);
			intent.putExtra("key", key);
			setResult(2020,intent );
		}
	}
	
	
	
	/**
	 * Updates the slot value without touching the adapter, then re-sends the full settings to the
	 * camera.
	 */
	public void editPlanValid(int key,int value){
		planmap.put(key, value) ;
		LogTools.logW("planmap:"+planmap.toString());
		setAlarmHandler.sendEmptyMessage(0);
	}
	/**
	 * Arguments run as follows: did, the general alarm fields, the 21 per-day schedule values,
	 * slots 1 to 21 in order, then a trailing -1. Every slot key must exist, because each get() is
	 * unboxed to int.
	 */
	private void setAlerm() {
		LogTools.LogWe("plan:"+planmap.get(1));
		NativeCaller.PPPPAlarmSetting(did, alermBean.getAlarm_audio(),
				alermBean.getMotion_armed(), alermBean.getMotion_sensitivity(),
				alermBean.getInput_armed(), alermBean.getIoin_level(),
				alermBean.getIoout_level(), alermBean.getIolinkage(),
				alermBean.getAlermpresetsit(), alermBean.getMail(),
				alermBean.getSnapshot(), alermBean.getRecord(),
				alermBean.getUpload_interval(),alermBean.getSchedule_enable(),
				alermBean.getSchedule_sun_0(),alermBean.getSchedule_sun_1(),alermBean.getSchedule_sun_2(),
				alermBean.getSchedule_mon_0(),alermBean.getSchedule_mon_1(),alermBean.getSchedule_mon_2(),
				alermBean.getSchedule_tue_0(),alermBean.getSchedule_tue_1(),alermBean.getSchedule_tue_2(),
				alermBean.getSchedule_wed_0(),alermBean.getSchedule_wed_1(),alermBean.getSchedule_wed_2(),
				alermBean.getSchedule_thu_0(),alermBean.getSchedule_thu_1(),alermBean.getSchedule_thu_2(),
				alermBean.getSchedule_fri_0(),alermBean.getSchedule_fri_1(),alermBean.getSchedule_fri_2(),
				alermBean.getSchedule_sat_0(),alermBean.getSchedule_sat_1(),alermBean.getSchedule_sat_2(),
				planmap.get(1),planmap.get(2),planmap.get(3),planmap.get(4),
				planmap.get(5),planmap.get(6),planmap.get(7),planmap.get(8),
				planmap.get(9),planmap.get(10),planmap.get(11),planmap.get(12),
				planmap.get(13),planmap.get(14),planmap.get(15),planmap.get(16),
				planmap.get(17),planmap.get(18),planmap.get(19),planmap.get(20),
				planmap.get(21),-1);
		LogTools.LogWe("设置完毕");
		
	}
	
	public void CallBack_SetSystemParamsResult(String did, int paramType,int result) {
		
	}
	/**
	 * The "no plan" label is visible exactly when the adapter holds no rows.
	 */
	private void queryAdapterSize(){
		if(adapter.defense.size()==0){
			 tv_noplan.setVisibility(View.VISIBLE);
		}else{
			tv_noplan.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断是否有剩余的设置定时位置
	 */
	private boolean checkSum(){
		// Returns true at the first slot whose value is -1 or 0, the same test upHandler uses to
		// place a new plan, so an add allowed here finds a slot there. If all 21 slots hold other
		// values, it returns false.
		for(int i=1;i<22;i++){
			int value = planmap.get(i);
			if(value==-1 || value==0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fills alermBean and planmap from the camera's reply, but only when the reply's did matches
	 * this screen's camera. Adapter and view changes are left to callbackHandler.
	 */
	public void CallBack_AlarmParams(String did, int alarm_audio,
			int motion_armed, int motion_sensitivity, int input_armed,
			int ioin_level, int iolinkage, int ioout_level, int alermpresetsit,
			int mail, int snapshot, int record, int upload_interval,
			int schedule_enable,
			int sun_0, int sun_1, int sun_2, int mon_0, int mon_1, int mon_2,
			int tue_0, int tue_1, int tue_2, int wed_0, int wed_1, int wed_2,
			int thu_0, int thu_1, int thu_2, int fri_0, int fri_1, int fri_2,
			int sat_0, int sat_1, int sat_2,
			int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8,
			int p9, int p10, int p11, int p12, int p13, int p14, int p15,
			int p16, int p17, int p18, int p19, int p20, int p21) {

		if(this.did.equals(did))
		{
			alermBean.setDid(this.did);	
			alermBean.setAlarm_audio(alarm_audio);
			alermBean.setMotion_armed(motion_armed);
			alermBean.setMotion_sensitivity(motion_sensitivity);	
			alermBean.setInput_armed(input_armed);
			alermBean.setIoin_level(ioin_level);
			alermBean.setIolinkage(iolinkage);
			alermBean.setIoout_level(ioout_level);
			alermBean.setAlermpresetsit(alermpresetsit);
			alermBean.setMail(mail);
			alermBean.setSnapshot(snapshot);
			alermBean.setRecord(record);
			alermBean.setUpload_interval(upload_interval);
			// schedule_enable is stored as 1 whatever value arrived, so every later setAlerm sends
			// schedules enabled.
			alermBean.setSchedule_enable(1);
			alermBean.setSchedule_sun_0(sun_0);
			alermBean.setSchedule_sun_1(sun_1);
			alermBean.setSchedule_sun_2(sun_2);
			
			alermBean.setSchedule_mon_0(mon_0);
			alermBean.setSchedule_mon_1(mon_1);
			alermBean.setSchedule_mon_2(mon_2);
			
			alermBean.setSchedule_tue_0(tue_0);
			alermBean.setSchedule_tue_1(tue_1);
			alermBean.setSchedule_tue_2(tue_2);
			
			alermBean.setSchedule_wed_0(wed_0);
			alermBean.setSchedule_wed_1(wed_1);
			alermBean.setSchedule_wed_2(wed_2);
			
			alermBean.setSchedule_thu_0(thu_0);
			alermBean.setSchedule_thu_1(thu_1);
			alermBean.setSchedule_thu_2(thu_2);
			
			alermBean.setSchedule_fri_0(fri_0);
			alermBean.setSchedule_fri_1(fri_1);
			alermBean.setSchedule_fri_2(fri_2);
			
			alermBean.setSchedule_sat_0(sat_0);
			alermBean.setSchedule_sat_1(sat_1);
			alermBean.setSchedule_sat_2(sat_2);
			// a plan value of 1 from the device is treated as an empty slot
			int value1 = p1;
			int value2 = p2;
			int value3 = p3;
			int value4 = p4;
			int value5 = p5;
			int value6 = p6;
			int value7 = p7;
			int value8 = p8;
			int value9 = p9;
			int value10 = p10;
			int value11 = p11;
			int value12 = p12;
			int value13 = p13;
			int value14 = p14;
			int value15 = p15;
			int value16 = p16;
			int value17 = p17;
			int value18 = p18;
			int value19 = p19;
			int value20 = p20;
			int value21 = p21;
			// A value of 0 is kept as 0, which the other loops also treat as a free slot.
			if(p1 ==1){
				value1 = -1;
			}
			if(p2 ==1){
				value2 = -1;
			}
			if(p3 ==1){
				value3 = -1;
			}
			if(p4 ==1){
				value4 = -1;
			}
			if(p5 ==1){
				value5 = -1;
			}
			
			if(p6 ==1){
				value6 = -1;
			}
			if(p7 ==1){
				value7 = -1;
			}
			if(p8 ==1){
				value8 = -1;
			}
			if(p9 ==1){
				value9 = -1;
			}
			if(p10 ==1){
				value10 = -1;
			}
			if(p11 ==1){
				value11 = -1;
			}
			if(p12 ==1){
				value12 = -1;
			}
			if(p13 ==1){
				value13 = -1;
			}
			if(p14 ==1){
				value14 = -1;
			}
			if(p15 ==1){
				value15 = -1;
			}
			if(p16 ==1){
				value16 = -1;
			}
			if(p17 == 1){
				value17 = -1;
			}
			if(p18 == 1){
				value18 = -1;
			}
			if(p19 == 1){
				value19 = -1;
			}
			if(p20 == 1){
				value20 = -1;
			}
			if(p21 == 1){
				value21 = -1;
			}
			// Every one of the 21 slots is overwritten, replacing the -1 defaults from
			// getAlarmPlanList.
			planmap.put(1, value1);
			planmap.put(2, value2);
			planmap.put(3, value3);
			planmap.put(4, value4);
			planmap.put(5, value5);
			planmap.put(6, value6);
			planmap.put(7, value7);
			planmap.put(8, value8);
			planmap.put(9, value9);
			planmap.put(10, value10);
			planmap.put(11, value11);
			planmap.put(12, value12);
			planmap.put(13, value13);
			planmap.put(14, value14);
			planmap.put(15, value15);
			planmap.put(16, value16);
			planmap.put(17, value17);
			planmap.put(18, value18);
			planmap.put(19, value19);
			planmap.put(20, value20);
			planmap.put(21, value21);
			
			// Posting to callbackHandler runs the adapter and dialog updates through that
			// Handler's looper.
			callbackHandler.sendEmptyMessage(0);
		}
	}
}
