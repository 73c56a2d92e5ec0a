/*
 * Binds or rebinds the account's phone number in two server steps: request an SMS code for the
 * typed number, then submit the code. Network callbacks and a one-second countdown thread never
 * touch views themselves; they post message codes to rHandler, which updates the send button,
 * shows toasts and, on success, returns the number to the caller and finishes. The flags isRequest
 * and isRunThread, and the counter cTime, are shared between the main thread, the callbacks and
 * the countdown thread.
 */
package pnv.pnv2.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.able.MyTextWatcher;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.widgets.ForcedLogoutDialogHelper;
import pnv.pnv2.widgets.common.SwitchOperateDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 
 * @ClassName: BindPhoneActivity
 * @Description: 绑定/换绑 - 发送验证码/绑定手机
 * 
 */
public class BindPhoneActivity extends GlobalActivity implements View.OnClickListener {
	private static final String TAG = BindPhoneActivity.class.getSimpleName();
	private Context mContext;
	private EditText abpsc_phone_et,abpsc_code_et;
	private ImageView abpsc_back_iv;
	private TextView abpsc_title_tv,abpsc_hint_tv;
	private Button abpsc_sendcode_btn,abpsc_next_btn;
	// 1: 绑定, 2: 换绑
	private int type;
	/**
	 * userid comes from shared preferences and authkey from the login token database; phoneBind is
	 * only read when type is 2.
	 */
	private String userid,authkey,phoneBind;
	/**
	 * Set only when the send-code button passes validation, and returned to the caller by
	 * setBackData.
	 */
	private String phoneNumber;
	private String code;
	/**
	 * Cleared inside getCheckCode. Set back to true when the request fails or its countdown
	 * finishes.
	 */
	private boolean isRequest = true;
	private LoginTokenDB loginDB;
	
	/**
	 * Message codes posted to rHandler by the network callbacks.
	 */
	private final int GET_CODE_FAILURE = 1000,PHONE_ALREADY_BIND = 1001,BIND_PHONE_FAILURE = 1002,BIND_PHONE_SUCCESS = 1003,ERROR_CHECKCODE = 1004,SEND_SUCCESS = 1005,SEND_FREQUENT = 1006;
	public static final int TIME_FINISH = -2000;
	private static final int TIME_HINT_WHAT = 200;
	/**
	 * Seconds elapsed in the current countdown; getCheckCode resets it to 0 and tRunnable
	 * increments it.
	 */
	private int cTime = 0;
	/**
	 * Loop condition of tRunnable: cleared when the countdown reaches 60, on several error
	 * messages, and in onDestroy.
	 */
	boolean isRunThread = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(pnv.pnv2.client.R.layout.activity_bindphone_sendcode);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);		
		initViews();
		initValues();
		initListener();
	}
	/**
	 * Created without a Looper argument, so it runs on the thread that built the activity, the
	 * main thread, which makes it safe to touch views from the posted messages.
	 */
	protected Handler rHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case TIME_HINT_WHAT:
				// cTime starts at 1 on the first tick, so the button shows 59, then 58, and so on;
				// at 60 the loop is stopped and the button is made clickable again.
				if (cTime >= 60){
					isRunThread = false;
					abpsc_sendcode_btn.setClickable(true);
					abpsc_sendcode_btn.setText(getString(R.string.get_again, 0));
					abpsc_sendcode_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_checkcode_blue);
				}else{
					abpsc_sendcode_btn.setClickable(false);
					abpsc_sendcode_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_checkcode_gray);
					abpsc_sendcode_btn.setText(getString(R.string.remaining_time, 60-cTime));
				}

				break;
			// Posted once tRunnable leaves its loop; this is the point where a successful request
			// lets isRequest allow a new code request.
			case TIME_FINISH:
				isRequest = true;
				abpsc_sendcode_btn.setClickable(true);
				abpsc_sendcode_btn.setText(getString(R.string.get_again));
				abpsc_sendcode_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_checkcode_blue);
				break;
			case SEND_FREQUENT:
				isRunThread = false;
				ToastUtils.showToast(mContext, getResources().getString(R.string.send_frequent));
				break;
			case GET_CODE_FAILURE:
				isRunThread = false;
				ToastUtils.showToast(mContext, getString(R.string.get_code_failure));
				break;
			// A new countdown thread starts only after the server confirms the code was sent.
			case SEND_SUCCESS:
				isRunThread =true;
				new Thread(tRunnable).start();
				ToastUtils.showToast(mContext, getResources().getString(R.string.smart_send_suc));
				break;
			case PHONE_ALREADY_BIND:
				isRunThread = false;
				ToastUtils.showToast(mContext, getResources().getString(R.string.this_phone_already_bind));
				break;
			case ERROR_CHECKCODE:
				ToastUtils.showToast(mContext, getResources().getString(R.string.forget_pwd_getwrong));
				break;
			case BIND_PHONE_FAILURE:
				ToastUtils.showToast(mContext, getResources().getString(R.string.userset_edit_fail));
				break;
			case BIND_PHONE_SUCCESS:
				ToastUtils.showToast(mContext, getResources().getString(R.string.userset_binding_suecss));
				// The result must be set before finish() so the caller receives the bound number.
				setBackData();
				finish();
				break;
			default:
				break;
			}
		}
		
	};

	private void initViews() {
		abpsc_back_iv = (ImageView)findViewById(pnv.pnv2.client.R.id.abpsc_back_iv);
		abpsc_title_tv = (TextView)findViewById(pnv.pnv2.client.R.id.abpsc_title_tv);
		abpsc_hint_tv = (TextView)findViewById(pnv.pnv2.client.R.id.abpsc_hint_tv);
		abpsc_sendcode_btn = (Button)findViewById(pnv.pnv2.client.R.id.abpsc_sendcode_btn);
		abpsc_phone_et = (EditText)findViewById(pnv.pnv2.client.R.id.abpsc_phone_et);
		abpsc_next_btn = (Button)findViewById(pnv.pnv2.client.R.id.abpsc_next_btn);
		abpsc_code_et = (EditText)findViewById(pnv.pnv2.client.R.id.abpsc_code_et);
	}

	private void initValues() {
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		loginDB = new LoginTokenDB(getApplicationContext());
		// The database is opened only around this lookup and closed straight after.
		loginDB.open(); 
		authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
		loginDB.close();
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing; then no title is set and the send button does
		// nothing after validation.
		type = intent.getIntExtra("type", 0);
		if (type == 1){
			// 绑定手机号
			abpsc_title_tv.setText(getString(R.string.userset_bound_phone));
		}else if (type == 2){
			// 换绑手机号
			abpsc_title_tv.setText(getString(R.string.change_tel));
			phoneBind = intent.getStringExtra("phoneBind");
			abpsc_hint_tv.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		abpsc_back_iv.setOnClickListener(this);
		abpsc_sendcode_btn.setOnClickListener(this);
		abpsc_next_btn.setOnClickListener(this);
		// setEnabled here is a separate flag from the setClickable used by the countdown, so
		// typing during a countdown repaints the button blue but leaves it unclickable.
		abpsc_phone_et.addTextChangedListener(new MyTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0){
					abpsc_sendcode_btn.setEnabled(true);
					abpsc_sendcode_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_checkcode_blue);
				}else{
					abpsc_sendcode_btn.setEnabled(false);
					abpsc_sendcode_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_checkcode_gray);
				}
			}
			
		});
		
		abpsc_code_et.addTextChangedListener(new MyTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0){
					abpsc_next_btn.setEnabled(true);
					abpsc_next_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_btn_blue);
				}else{
					abpsc_next_btn.setEnabled(false);
					abpsc_next_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.z_bg_btn_gray);
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case pnv.pnv2.client.R.id.abpsc_back_iv:
			finish();
			break;
		case pnv.pnv2.client.R.id.abpsc_sendcode_btn:
			// Checks run in order: empty number, then phone format, then the type-specific rule.
			phoneNumber = abpsc_phone_et.getText().toString().trim();
			if(StringUtils.isEmpty(phoneNumber)){				
				ToastUtils.showToast(mContext, getResources().getString(R.string.phoneempty));
				return;
			}
			if(!StringUtils.telFormat(phoneNumber)){  
				ToastUtils.showToast(mContext, getResources().getString(R.string.userset_phone_format));
				return;
			} 
			if (type == 1){ // 绑定手机
				getCheckCode(phoneNumber);
			}else if (type == 2){ // 换绑手机
				// When rebinding, the currently bound number is rejected before any request is
				// made.
				if (StringUtils.isEquals(phoneNumber,phoneBind)){
					ToastUtils.showToast(mContext, getResources().getString(R.string.this_phone_already_bind));
					return;
				}else{
					getCheckCode(phoneNumber);
				}
			}
			
			break;
		case pnv.pnv2.client.R.id.abpsc_next_btn:
			code = abpsc_code_et.getText().toString().trim();
			if (StringUtils.isEmpty(code)){
				ToastUtils.showToast(mContext, getResources().getString(R.string.userset_code_edit));
			}else{
				bindPhone();
			}
			break;
		default:
			break;
		}
	}
	
	private void getCheckCode(String e) {
		// Ignores taps while a request or its countdown is in progress.
		if (isRequest) {
			cTime = 0;
			isRequest = false;
			String rParams = ParamsForm.getBindTelCodeParams(userid, authkey, e);
			LogTools.d("api:", "绑定手机 -- rParams");
			VscamApi.L().runPost("https://api.vendor.example/code/tel/binding", rParams, new ApiCallBack() {
				
				@Override
				public void onResponse(int code, String json) {
					LogTools.d("api:", "绑定手机号码前获取验证码 -- code:"+code+",json:"+json);
					// A non-200 reply lets the user retry at once; a 200 reply keeps the lock
					// until TIME_FINISH.
					if (code != 200) {
						isRequest = true;
					}
					switch (code) {
					case 200:
						// 验证码已发送
						rHandler.sendEmptyMessage(SEND_SUCCESS);
						break;
					case 401:
						// token不正确，强制用户下线
						try {
							// The 401 body is expected to carry client_name and last_time for the
							// forced logout dialog; a parse failure only prints the stack trace.
							JSONObject object = new JSONObject(json);
							String client_name = object.getString("client_name");
							String last_time = object.getString("last_time");
							ForcedLogoutDialogHelper.L().showDialog(mContext,last_time, client_name);
							
						} catch (Exception e) {
							e.printStackTrace();;
						}
						
						break;
					case 403:
						// 此手机已被绑定
						rHandler.sendEmptyMessage(PHONE_ALREADY_BIND);
						break;
					case 550:
						// 请求验证码过于频繁
						rHandler.sendEmptyMessage(SEND_FREQUENT);
						break;
					default:
						// The obtained message keeps what 0, so it falls into the default branch
						// of dispatchMessage.
						Message msg2 = rHandler.obtainMessage();
						Bundle bundle2 = new Bundle();
						bundle2.putInt("code", code);
						bundle2.putString("json", json);
						msg2.setData(bundle2);
						msg2.sendToTarget();
						break;
					}
				}
				
				@Override
				public void onFailure(String e) {
					LogTools.d("api:", "绑定手机号码前获取验证码 -- onFailure");
					isRequest = true;
					rHandler.sendEmptyMessage(GET_CODE_FAILURE);
				}
			});
		}
	}
	
	private void bindPhone(){
		// The request carries only userid, authkey and the typed code.
		String rParam = ParamsForm.getBindTelParams(userid, authkey, code);
		VscamApi.L().runPost("https://api.vendor.example/binding/tel", rParam, new ApiCallBack() {
			
			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api:", "绑定手机号码 -- code:"+code+",json:"+json);
				switch (code) {
				case 200:
					rHandler.sendEmptyMessage(BIND_PHONE_SUCCESS);
					break;
				case 400:
					// 验证码不正确
					rHandler.sendEmptyMessage(ERROR_CHECKCODE);
					break;
				case 401:
					// 验证码不正确，或token不正确时强制用户下线
					isRunThread = false;
					try {
						JSONObject object = new JSONObject(json);
						String PHONE = object.getString("msg");
						// A 401 whose msg is "Checksum error" means a wrong code; any other 401 is
						// treated as an invalid token and shows the forced logout dialog.
						if(PHONE.equals("Checksum error")){
							rHandler.sendEmptyMessage(ERROR_CHECKCODE);
						}else{
							String client_name = object.getString("client_name");
							String last_time = object.getString("last_time");
							ForcedLogoutDialogHelper.L().showDialog(mContext,last_time, client_name);
						}
						
						
					} catch (Exception e) {
						e.printStackTrace();;
					}
					
					break;
				case 601:
					isRunThread = false;
					// Status 601 opens a SwitchOperateDialog in mode 1 instead of a toast.
					new SwitchOperateDialog(mContext).showDialog(1, null);
					break;
				default:
					rHandler.sendEmptyMessage(BIND_PHONE_FAILURE);
					break;
				}
			}
			
			@Override
			public void onFailure(String e) {
				LogTools.d("api:", "绑定手机号码 -- onFailure");
				rHandler.sendEmptyMessage(BIND_PHONE_FAILURE);
			}
		});
	}
	
	private void setBackData() {
		Intent in = new Intent();
		in.putExtra("bindPhone",phoneNumber);
		BindPhoneActivity.this.setResult(RESULT_OK, in);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown loop so the thread stops within about one second.
		isRunThread = false;
		ForcedLogoutDialogHelper.L().dissmiss();
	}
	/**
	 * 更新提示时间线程
	 */
	private Runnable tRunnable = new Runnable() {

		@Override
		public void run() {
			// Each pass adds one to cTime, sleeps one second, then asks the handler to redraw the
			// remaining time.
			while (isRunThread) {
				cTime++;
				try {
					Thread.sleep(1000);
				} catch (Exception localException) {
				}
				rHandler.sendEmptyMessage(TIME_HINT_WHAT);
			}
			// Sent after every loop exit, whether it stopped at 60 seconds, on an error, or in
			// onDestroy.
			rHandler.sendEmptyMessage(TIME_FINISH);
		}
	};

}
