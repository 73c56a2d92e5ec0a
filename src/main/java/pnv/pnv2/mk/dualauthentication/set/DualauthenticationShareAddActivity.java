/*
 * Confirmation screen for accepting a shared device: it shows the sharer's id and, when the user
 * taps add, claims the share by posting the share code with the user id and auth key. A share
 * older than 60 minutes is not sent; it is recorded through DualauthenticationData with code 5
 * instead. The request runs on a new thread, and its response either saves the device model and
 * signals a camera list refresh, or records a status code. Each add, cancel or back path ends in
 * goBackHome, which returns to ScanAddActivity and finishes.
 */
package pnv.pnv2.mk.dualauthentication.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import elle.home.database.OneDev;

import java.text.SimpleDateFormat;
import java.util.Locale;

import pnv.pnv2.activity.addcamera.ScanAddActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.ResultDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class DualauthenticationShareAddActivity extends Activity implements View.OnClickListener {
	private final String TAG = "shareAdd";
	private final int ADD_SHARE_BELL_FAILURE = 1000;
	private final int ADD_SHARE_BELL_SUCCESS = 1001;
	private final int ADD_SHARE_BELL_EXISTS = 1002;
	private TextView tv_title_hint;
	private Button  atda_add_btn, atda_cacle_btn;
	private ImageView iv_image;
	private TextView atda_hint;

	private Context mContext;

	private String authkey;
	private String from_uid;
	private String from_type;
	private SimpleDateFormat formatInsertTime;
	private long from_time;

	private String userid;
	private String accountName;
	private LoginTokenDB loginDB;
	private byte from_ver;
	private String from_mac;
	private String from_code;
	private String from_userid;
	
	private OneDev oneDev;

	private ResultDialog resultDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 此处添加不显示title的代码
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 常亮

		setContentView(R.layout.dualauthentication_share_add_activity);
		mContext = this;

		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		tv_title_hint = (TextView) findViewById(R.id.tv_title_hint);

		atda_add_btn = (Button) findViewById(R.id.atda_add_btn);
		atda_cacle_btn = (Button) findViewById(R.id.atda_cacle_btn);
		iv_image = (ImageView) findViewById(R.id.iv_image);
	}

	/**
	 * from_time defaults to 0 when absent, which turns off the age check in onClick.
	 */
	private void initValues() {
		Intent intent = getIntent();
		from_code = intent.getStringExtra("from_code");
		from_uid = intent.getStringExtra("from_id");
		from_type = intent.getStringExtra("from_type");
		from_time = intent.getLongExtra("from_time", 0);
		LogTools.debug("camera_config","from_code="+from_code+", from_uid="+from_uid+", from_type="+from_type+", from_time="+from_time);

		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");

		// If the in-memory key is null or "-1", the last token saved for this account is read from
		// LoginTokenDB. The database is opened and closed around that single read.
		if(LoginData.LOGIN_SUCESS_AUTHKEY_NEW==null
				|| LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")){
			loginDB = new LoginTokenDB(getApplicationContext());
			loginDB.open();
			authkey = loginDB.getLastLoginToken("dralenex",accountName);
			loginDB.close();
		}else{
			authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		}

		String language = Locale.getDefault().getLanguage();
		// The title text is filled with the sharer id from the intent.
		tv_title_hint.setText(String.format(mContext.getString(com.common.R.string.dualauthentication_share_add1), from_uid));

		resultDialog = new ResultDialog(mContext);
		formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);// 时间格式
	}

	private void initListener() {
		atda_cacle_btn.setOnClickListener(this);
		atda_add_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.atda_add_btn:
			// from_time is in seconds, to match currentTimeMillis()/1000. With integer division, a
			// share made 3660 s ago gives 61 minutes and is rejected, while one made 3659 s ago
			// gives 60 and is sent.
			if(from_time!=0){
				long time = System.currentTimeMillis()/1000;
				long miniter= (time-from_time)/60;
				LogTools.debug("camera_config", "miniter value="+miniter);
				if(miniter>60){
			    	DualauthenticationData.getInstance().addCameraHome(from_uid,"", 5);
					goBackHome();
					return;
				}
			}
					// The POST runs off the main thread, and every callback below ends in
					// goBackHome.
					new Thread(new Runnable() {
						@Override
						public void run() {
							String rParams = ParamsForm.getDeviceAddShareParams(userid, authkey, from_code);
							LogTools.debug("camera_config", "rParams=" + rParams);
							VscamApi.L().runPost("https://api.camera-cloud.example/share/code/add", rParams, new ApiCallBack() {
								@Override
								public void onFailure(String error) {
									LogTools.debug("camera_config", "onFailure msg="+error);
									goBackHome();
								}

								@Override
								public void onResponse(int code, String jsonResult) {
									LogTools.debug("camera_config", "onResponse code="+code+", json="+jsonResult);
						    		switch (code) {
									// from_type chooses the saved model: DB1-4G is also saved as a
									// low-power model, and any other type saves nothing. The PPPP
									// session for from_uid is then stopped, and the broadcast
									// carries camera_option 10.
									case 200://分享成功，刷新设备列表
										if(from_type!=null){
											if("DB1".equals(from_type)){
												LogTools.debug("common","Model：save did="+from_uid+", model=DB1");
												MySharedPreferenceUtil.saveModel(mContext, from_uid, "DB1");
											} else if("DB1-4G".equals(from_type)){
												LogTools.debug("common","Model：save did="+from_uid+", model=DB1-4G");
												MySharedPreferenceUtil.saveLowerPowerModel(mContext, from_uid, "DB1-4G");
												MySharedPreferenceUtil.saveModel(mContext, from_uid, "DB1-4G");
											} else if("4G".equals(from_type)){
												LogTools.debug("common","Model：save did="+from_uid+", model=4G");
												MySharedPreferenceUtil.saveModel(mContext, from_uid, "4G");
											}
										}
										DualauthenticationUtils.stopPPPP(from_uid);
										Intent intent = new Intent();
										intent.setAction("object.ipcam.client.camerainforeceiver");
										intent.putExtra("camera_option", 10);
										mContext.sendBroadcast(intent);
										break;
									// Codes 550 and 404 both record 4 and 403 records 2. Any other
									// code besides 200 records nothing.
									case 550:

						    		    DualauthenticationData.getInstance().addCameraHome(from_uid,"", 4);
										break;
									case 403:

						    		    DualauthenticationData.getInstance().addCameraHome(from_uid,"", 2);
										break;
									case 404:

						    		    DualauthenticationData.getInstance().addCameraHome(from_uid,"", 4);
										break;

									}
						    		// Runs for every response code, so the screen always closes
						    		// after a reply.
						    		goBackHome();
								}
							});
						}
					}).start();
			break;
		case R.id.atda_cacle_btn:
			goBackHome();
			break;
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the back key. goBackHome runs first, and the key is still passed on to the
		// default handling.
		if (keyCode == 4) {
			goBackHome();
		}
		return super.onKeyDown(keyCode, event);
	}


	private void goBackHome() {
		Intent intent = new Intent(this, ScanAddActivity.class);
		intent.putExtra("startTask", 1);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing ScanAddActivity forward and removes the
		// activities above it. startTask 1 is passed along to that screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

}
