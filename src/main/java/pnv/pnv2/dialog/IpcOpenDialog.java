/*
 * Three-page ViewPager wizard that turns on an alarm service for the camera did. onCreate builds
 * the pages and starts open(), which posts to the alarm API on a worker thread. The results come
 * back to mHandler as message 10 (failure toast) or 12 (status saved, move to page 1). On page 1
 * the user picks a permission level that the bind button sends to the camera through Native_CGI.
 * BridgeService then reports through ipcOpenCallback, which on an "ok" answer for this did updates
 * the push user, moves to page 2 and signals success.
 */
package pnv.pnv2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.adapter.IpcOpenPagerAdapter;
import pnv.pnv2.bean.FieldValue;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;

import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class IpcOpenDialog extends Dialog implements android.view.View.OnClickListener ,BridgeService.IpcOpenInterface{
	ImageView alarm_ImageView,time_ImageView,pretect_ImageView;
	Button close_dialog,play,bind_camera,bind_suc;
	RelativeLayout left,middle,right;
	ViewPager viewpager;
	View step1,step2,step3;
	private List<View> views;
	/**
	 * Static and shared by every instance; clicks and ipcOpenCallback call it without a null
	 * check, so setOpenSuccessInterface must run before the dialog is used.
	 */
	public static OpenSuccessInterface mOpenSuccessInterface;
	Context con;
	/**
	 * Access level later sent by the bind button; starts at 255, the same value the left choice
	 * sets.
	 */
	int Permission=255;
	String did,opentip;
	RelativeLayout loading_process_1;
	String pwd;
	FieldValue mFieldValue;
	public IpcOpenDialog(Context context) {
		super(context);
		con = context;
	}
	public static void setOpenSuccessInterface(OpenSuccessInterface openSuccessInterface){
		mOpenSuccessInterface = openSuccessInterface;
	}
	public IpcOpenDialog(Context context, int theme,String did,String pwd,FieldValue mFieldValue) {
		super(context, theme);
		con = context;
		this.did = did;
		this.mFieldValue = mFieldValue;
		this.pwd = pwd;
		// Registering here routes camera replies into ipcOpenCallback; the one-argument
		// constructor does not register and leaves did null.
		BridgeService.setIpcOpenInterface(this);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(pnv.pnv2.client.R.layout.ipc_open_dialog);
		close_dialog = (Button) findViewById(pnv.pnv2.client.R.id.ipc_close_dialog);
		close_dialog.setOnClickListener(this);

		viewpager = (ViewPager) findViewById(pnv.pnv2.client.R.id.viewpagers);
		LayoutInflater inflater = getLayoutInflater();
		step1=inflater.inflate(pnv.pnv2.client.R.layout.ipc_open_step1,null);
		play = (Button) step1.findViewById(pnv.pnv2.client.R.id.open_serive);
		play.setOnClickListener(this);
		loading_process_1 = (RelativeLayout) step1.findViewById(pnv.pnv2.client.R.id.loading_process_1);
		step2 = inflater.inflate(pnv.pnv2.client.R.layout.ipc_open_step2, null);

		bind_camera = (Button) step2.findViewById(pnv.pnv2.client.R.id.bind_button);
		bind_camera.setOnClickListener(this);
		left = (RelativeLayout) step2.findViewById(R.id.left);
		left.setOnClickListener(this);
		middle = (RelativeLayout) step2.findViewById(R.id.middle);
		middle.setOnClickListener(this);
		right = (RelativeLayout) step2.findViewById(R.id.right);
		right.setOnClickListener(this);


		time_ImageView = (ImageView) step2.findViewById(pnv.pnv2.client.R.id.time_image);
		time_ImageView.setOnClickListener(this);
		pretect_ImageView = (ImageView) step2.findViewById(pnv.pnv2.client.R.id.pre_image);
		pretect_ImageView.setOnClickListener(this);
		alarm_ImageView = (ImageView) step2.findViewById(pnv.pnv2.client.R.id.alarm_image);
		alarm_ImageView.setOnClickListener(this);

		time_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_time_nomor);
		pretect_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_pretect_nomor);
		alarm_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_alarm_nomor);
		step3 = inflater.inflate(pnv.pnv2.client.R.layout.ipc_open_step3, null);
		bind_suc = (Button) step3.findViewById(pnv.pnv2.client.R.id.bind_suc);
		bind_suc.setOnClickListener(this);
		views = new ArrayList<View>();
		views.add(step1);
		views.add(step2);
		views.add(step3);
		viewpager.setAdapter(new IpcOpenPagerAdapter(views));
		viewpager.setCurrentItem(0);
		// A limit of 3 covers all three pages, so none of the step views held in fields are
		// destroyed while paging.
		viewpager.setOffscreenPageLimit(3);
		open();
	}

	private void open()
	{
		// The request runs off the main thread; its callbacks only post message codes, leaving all
		// view changes to mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userId= MySharedPreferenceUtil.getString(con, "userid", "");
				String params= ParamsForm.setAlarmCertenOpenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,userId,did,mFieldValue.getAlarmcenter_id());
				// params carry the auth key, so they are not logged
				LogTools.d("api","alarm api open");
				VscamApi.L().runPost("https://api.alarmservice.example/AlarmCenter/open", params, new ApiCallBack() {

					@Override
					public void onFailure(String errmsg) {

						LogTools.d("api", "alarm api open fail");
						mHandler.sendEmptyMessage(10);
					}

					@Override
					public void onResponse(int err, String body) {
						LogTools.d("api", "alarm api open  onResponse" + body);
						// Only status 200 advances the wizard; any other code does nothing, so the
						// loading view stays visible.
						if(err == 200)
						{
							mHandler.sendEmptyMessage(12);
						}

					}
				});
			}
		}).start();
		}
	/**
	 * Message codes: 4 comes from ipcOpenCallback, 10 from a failed request, 12 from a successful
	 * one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4:

					Native_CGI.updateDevicePushUser(did, pwd);
					break;
				case 10:
					Toast.makeText(con, con.getString(R.string.smart_net_connection_faile), 0).show();
					break;
				case 12:
					// Records alarm status 0 for this did, then swaps the loading view for the
					// button and moves to page 1.
					MySharedPreferenceUtil.saveAlarmStatue(con,did,0);
					play.setVisibility(View.VISIBLE);

					loading_process_1.setVisibility(View.GONE);
					viewpager.setCurrentItem(1);
					break;

			}
		}
	};
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			case pnv.pnv2.client.R.id.ipc_close_dialog:
				mOpenSuccessInterface.closeDialog();
				break;
			case pnv.pnv2.client.R.id.bind_suc:
				mOpenSuccessInterface.successCallback();
				break;
			case R.id.left:
				// The left, middle and right choices only record a level; nothing is sent until
				// bind_button, e.g. tapping middle then bind sends 254.
				Permission = 255;
				break;
			case R.id.middle:
				Permission =254;
				break;
			case R.id.right:
				Permission = 253;
				break;
			case pnv.pnv2.client.R.id.time_image:
				// The three image taps only swap which background shows as pressed and do not
				// change Permission.
				time_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_time_press);
				pretect_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_pretect_nomor);
				alarm_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_alarm_nomor);
				break;
			case pnv.pnv2.client.R.id.pre_image:
				time_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_time_nomor);
				pretect_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_pretect_press);
				alarm_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_alarm_nomor);
				break;
			case pnv.pnv2.client.R.id.alarm_image:
				time_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_time_nomor);
				pretect_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_pretect_nomor);
				alarm_ImageView.setBackgroundResource(pnv.pnv2.client.R.drawable.ipc_limit_alarm_press);
				break;


			case pnv.pnv2.client.R.id.bind_button:


				Native_CGI.setAlarmAccessPermission(did, pwd,Permission);
				break;
		}
	}

	@Override
	public void ipcOpenCallback(String did, String nInfo0) {
		LogTools.e("vst","ipcOpenCallback"+did+"***"+this.did+"***"+nInfo0);
		// Replies for other cameras are ignored, with did compared case-insensitively; the reply
		// must also contain "ok" to count as success.
		if(!did.equalsIgnoreCase(this.did))
				return;
		if(!nInfo0.contains("ok"))
			return;
		// The push-user update is posted to mHandler, while the page change and success callback
		// run directly on the thread that called ipcOpenCallback.
		mHandler.sendEmptyMessage(4);
		viewpager.setCurrentItem(2);
		mOpenSuccessInterface.successCallback();

	}


	public interface OpenSuccessInterface{
		void successCallback();
		void closeDialog();

	}
}
