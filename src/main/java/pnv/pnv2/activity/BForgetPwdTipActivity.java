/*
 * Asks the server to send password-retrieval mail to an email address the user enters. The address
 * is checked locally, then sent with the current language on a worker thread. The response codes
 * return to the UI thread through rHandler, which shows a toast and closes the screen on success.
 * The Next button's look and clickability follow whether the field is empty.
 */
package pnv.pnv2.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.R;
import com.common.util.LanguageUtil;

import pnv.pnv2.GlobalActivity;
import pnv.pnv2.able.MyTextWatcher;
import pnv.pnv2.meiqia.MeiqiaManager;
import pnv.pnv2.utils.StatusUtils;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class BForgetPwdTipActivity extends GlobalActivity implements View.OnClickListener{
	private Context mContext;
	private ImageView tv_online;
	private RelativeLayout back;
	private EditText email_et;
	private Button next;
	
	private String bindEmail;
	
	private final int FIND_ACCOUNTPWD_FAILURE = 1000;
	private final int FIND_ACCOUNTPWD_SUCCESS = 1001;
	private final int EMAIL_NOT_BIND = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
		setContentView(pnv.pnv2.client.R.layout.activity_forgetpwd_tip);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		back = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.back);
		tv_online = (ImageView) findViewById(pnv.pnv2.client.R.id.tv_online);
		email_et = (EditText) findViewById(pnv.pnv2.client.R.id.email_et);
		next = (Button) findViewById(pnv.pnv2.client.R.id.next);

		// 农历设置或英文环境下显示联系我们入口
		if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
			tv_online.setVisibility(View.VISIBLE);
		} else {
			tv_online.setVisibility(View.GONE);
		}
	}

	private void initValues() {
	}

	private void initListener() {
		back.setOnClickListener(this);
		tv_online.setOnClickListener(this);
		next.setOnClickListener(this);
		
		email_et.addTextChangedListener(new MyTextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field makes Next grey and unclickable; any text makes it blue and
				// clickable, and format checks wait until the tap.
				if (s.length()==0) {
					next.setClickable(false);
					next.setBackgroundResource(pnv.pnv2.client.R.drawable.bg_gray_corner_unpressed_5);
				}else {
					next.setClickable(true);
					next.setBackgroundResource(pnv.pnv2.client.R.drawable.bg_blue_corner_unpressed_5);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case pnv.pnv2.client.R.id.back:
			finish();
			break;
		case pnv.pnv2.client.R.id.tv_online:
			MeiqiaManager.l().online_service(mContext);
			break;
		case pnv.pnv2.client.R.id.next:
			// The address is trimmed. An empty or badly formatted address shows a toast, and
			// return leaves onClick before any thread starts.
			bindEmail = email_et.getText().toString().trim();

			if (StringUtils.isEmpty(bindEmail)) {
				ToastUtils.showToast(mContext, R.string.forget_pwd_nullmail);
				return;
			}
			
			if (!StringUtils.emailFormat(bindEmail)) {
			    ToastUtils.showToast(mContext, R.string.userset_mail_geshi);
				return;
			} 
			new Thread() {

				public void run() {
					findAccountPwd(bindEmail);
				};
			}.start();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 忘记密码
	 */
	private void findAccountPwd(String email) {
		String url = "https://api.vendor.example/retrieve/email";
		
		String lang = LanguageUtil.getCurrent();
		String params = ParamsForm.getForgetPwdEmailParams(email,lang);
		// A 200 response means the mail was sent and 404 means the address is not bound; any other
		// code posts two messages.
		VscamApi.L().runPost(url, params, new ApiCallBack() {

			@Override
			public void onResponse(int code, String json) {
				switch (code) {
				case 200://成功
					rHandler.sendEmptyMessage(FIND_ACCOUNTPWD_SUCCESS);
					break;
				case 404:
					rHandler.sendEmptyMessage(EMAIL_NOT_BIND);
					break;
				default:
					//找回密码失败
					rHandler.sendEmptyMessage(FIND_ACCOUNTPWD_FAILURE);
					
					//日志记录网络请求结果
					Message msg = rHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putInt("code", code);
					bundle.putString("json", json);
					msg.setData(bundle);
					msg.sendToTarget();
					
					break;
				}
			}

			@Override
			public void onFailure(String json) {
				//找回密码失败
				rHandler.sendEmptyMessage(FIND_ACCOUNTPWD_FAILURE);
			}

		});
	}
	

	/**
	 * Created on the main thread during construction, so callbacks from the network thread are
	 * handled on the UI thread here.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case FIND_ACCOUNTPWD_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.forget_pwd_getfaile));
				break;
			case FIND_ACCOUNTPWD_SUCCESS:
				ToastUtils.showToast(mContext, getString(R.string.smart_send_suc));
				finish();
				break;
			case EMAIL_NOT_BIND:
				ToastUtils.showToast(mContext, getString(R.string.email_not_bind));
				break;
			default:
				// Only the logging message from findAccountPwd carries this bundle; getInt returns
				// 0 when "code" is missing.
				Bundle bundle = msg.getData();
				int code = bundle.getInt("code");
				String json = bundle.getString("json");
				ToastUtils.showRequestLog(mContext, code, json);
				break;
			}
		}
	};
	
	
}
