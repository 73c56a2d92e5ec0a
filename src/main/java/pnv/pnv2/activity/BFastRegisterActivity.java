/*
 * Collects an account name and a password, checks them locally, and registers the account through
 * the network API on a worker thread. Network callbacks report back by posting message codes to
 * rHandler, which runs on the UI thread. When the password field gains focus, a background lookup
 * of the typed account runs and may report that the user already exists. On success the activity
 * hands the account and password back to its caller through setResult and finishes. The
 * show-password choice is saved under the "FastRegister" preference and restored at start.
 */
package pnv.pnv2.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

import pnv.pnv2.GlobalActivity;
import pnv.pnv2.able.MyTextWatcher;
import pnv.pnv2.meiqia.MeiqiaManager;
import pnv.pnv2.mk.utils.LogToastTools;
import pnv.pnv2.permissions.utils.TipRemoveDialog;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.NetUtils;
import pnv.pnv2.utils.StatusUtils;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utils.ToastUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/*********************************************
 * 快速注册界面
 * 
 */
public class BFastRegisterActivity extends GlobalActivity implements View.OnClickListener {
	private static final String TAG = "BFastRegisterActivity";
	/**
	 * Used as both the preference key and the value stored under it, so showTip can tell whether
	 * the tip was shown before.
	 */
	public static String ACOUNT_NAME_TIP="REGIRSTER_NAME_TO_EAMLIS";
	
	private Dialog dialog;
	private Context mContext;
	private RelativeLayout afr_back_relative;	//返回
	private ImageView tv_online;	//联系我们
	private TextView tv_login;
	private EditText afg_account_et;	//用户输入的邮箱
	private EditText afr_password_et;	//密码
	private CheckBox afr_showpwd_cb;	//显示密码
	private Button afr_register_btn;	//注册
	private ImageView iv_line_service;	//在线客服
	private LinearLayout ll_line_service;	//在线客服
	private TextView rg_note_tv;
	private TextView tv_line_service;

	/**
	 * Validation outcome codes kept in checkRegisiterRules; doRegister starts the request only
	 * when the result is REGISITER_OK (0).
	 */
	private static final int ACCOUNT_EMPTY = 1;				// 账号为空
	private static final int PASSWORD_EMPTY = 2;			// 密码为空
	private static final int ACCOUNT_RANGE_NO =3;			// 用户名长度不符合要求
	private static final int PASSWORD_RANGE_NO =4;			// 密码长度不符合要求
	private static final int PASSWORD_NORMAL_RULES_NO =5;	// 密码规则不符合
	private static final int PASSWORD_EMAIL_RULES_NO =6;	// 用户名既不符合普通规则也不符合邮箱规则
	private static final int PASSWORD_RULES_NO =7;			// 密码  错误码 密码格式不对
	private static final int REGISITER_OK = 0;				// 注册合理
	/**
	 * Every branch of doRegister assigns this before it is tested, so a failure from an earlier
	 * tap does not block a later valid one.
	 */
	private int checkRegisiterRules=REGISITER_OK;			// 默认注册合理
	
	private ProgressDialog progressDialog = null;
	private TipRemoveDialog tipDialog;
	
	/**
	 * Message codes that network callbacks post to rHandler; they are separate from the validation
	 * codes above.
	 */
	private final int REGISTER_FAILURE = 1000;
	private final int REGISTER_SUCCESS = 1001;
	private final int USER_EXISTS = 1002;
	
	/**
	 * Written by doRegister on the UI thread and by doCommonUrl on a worker thread; startRegister
	 * and goBackActivity read them.
	 */
	private String account;
	private String pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
		setContentView(pnv.pnv2.client.R.layout.activity_fast_register);
		mContext = this;
		// The layout must be set before initViews looks up controls, and initValues and
		// initListener use the controls it finds.
		initViews();
		initValues();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		afr_back_relative = (RelativeLayout) findViewById(pnv.pnv2.client.R.id.afr_back_relative);
		tv_online = (ImageView) findViewById(pnv.pnv2.client.R.id.tv_online);
		tv_login = (TextView) findViewById(pnv.pnv2.client.R.id.tv_login);
		afg_account_et = (EditText) findViewById(pnv.pnv2.client.R.id.afg_account_et);
		afr_password_et = (EditText) findViewById(pnv.pnv2.client.R.id.afr_password_et);
		afr_showpwd_cb = (CheckBox) findViewById(pnv.pnv2.client.R.id.afr_showpwd_cb);
		afr_register_btn = (Button) findViewById(pnv.pnv2.client.R.id.afr_register_btn);
		rg_note_tv = (TextView) findViewById(pnv.pnv2.client.R.id.rg_note_tv);
		// 联系我们入口在所有语言下都隐藏
		if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
			tv_online.setVisibility(View.GONE);
		} else {
			tv_online.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化默认值
	 */
	private void initValues() {
		// Created once and reused: doRegister shows it, and rHandler dismisses it before handling
		// any message.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.register_ok));

		// The checked-change listener is attached later in initListener, so restoring the state
		// here does not write the preference again.
		if (MySharedPreferenceUtil.getBoolean(this, "FastRegister", false)) {
			afr_showpwd_cb.setChecked(true);
			afr_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			afr_showpwd_cb.setChecked(false);
			afr_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		 rg_note_tv.setText(getResources().getString(R.string.sensor_lowbat_title) + ":");

	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		afr_back_relative.setOnClickListener(this);
		tv_online.setOnClickListener(this);
		afr_register_btn.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		afr_showpwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					MySharedPreferenceUtil.putBoolean(BFastRegisterActivity.this, "FastRegister", true);
					afr_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					afr_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
					MySharedPreferenceUtil.putBoolean(BFastRegisterActivity.this, "FastRegister", false);
				}
			}

		});

		// Clearing the account also clears the password, which fires the password watcher and
		// greys out the register button.
		afg_account_et.addTextChangedListener(new MyTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					if (afr_password_et.getText().length() > 0) {
						afr_password_et.setText("");
					}
				}
			}
		});

		afr_password_et.addTextChangedListener(new MyTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Register becomes clickable only when the password passes both length checks and
				// the trimmed account is non-empty; every other case greys it out.
				if (StringUtils.isPwdShortLength(s.toString()) && StringUtils.isPwdLongLength(s.toString())) {
					if (afg_account_et.getText().toString().trim().length() > 0) {
						afr_register_btn.setClickable(true);
						afr_register_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.bg_blue_corner_unpressed_5);
					} else {
						afr_register_btn.setClickable(false);
						afr_register_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.bg_gray_corner_unpressed_5);
					}
				} else {
					afr_register_btn.setClickable(false);
					afr_register_btn.setBackgroundResource(pnv.pnv2.client.R.drawable.bg_gray_corner_unpressed_5);
				}
			}
		});

		// Each time the field gains focus, a new thread checks the current account against the
		// server, so repeated focus sends repeated requests.
		afr_password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Thread() {

						public void run() {
							doCommonUrl();
						};
					}.start();
				}
			}
		});

	}

	/**
	 * Created during construction on the main thread, so messages posted from callback threads are
	 * handled on the UI thread, including USER_EXISTS from the focus lookup.
	 */
	protected Handler rHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// 注册失败
			case REGISTER_FAILURE:
				ToastUtils.showToast(BFastRegisterActivity.this, getResources().getString(R.string.register_wrong));
				break;
			// 注册成功
			case REGISTER_SUCCESS:
				ToastUtils.showToast(BFastRegisterActivity.this, getResources().getString(R.string.register_success));
				String listType=getListType();
				MySharedPreferenceUtil.getInt(mContext, "autoplay", 2);
				boolean connectType=NetUtils.getConnectType(mContext);
				// SDK 26 及以上、网络类型满足且列表为大图模式时，将 autoplay 置为 0
				if (Build.VERSION.SDK_INT >= 26 &&connectType&&"big".equals(listType)) {
					  MySharedPreferenceUtil.putInt(mContext, "autoplay", 0);
				 }
				goBackActivity();
				break;
			// 用户已存在
			case USER_EXISTS:
				ToastUtils.showToast(BFastRegisterActivity.this, getResources().getString(R.string.register_repeat));
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(tipDialog!=null && tipDialog.isShowing()){
			tipDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*
		 * 返回
		 */
		case pnv.pnv2.client.R.id.afr_back_relative:
			finish();
			break;
		/*
		 * 联系我们
		 */
		case pnv.pnv2.client.R.id.tv_online:
			// 打开美洽
			MeiqiaManager.l().online_service(mContext);
			break;
		/*
		 * 注册
		 */
		case pnv.pnv2.client.R.id.afr_register_btn:
			doRegister();
			break;
		case pnv.pnv2.client.R.id.tv_login:
			startActivity(new Intent(this, BLoginByDralenex.class));
			finish();
			break;

		}
	}
	
	
	/**
	 * Reads the "listtype" preference file and falls back to "big" when no type is stored.
	 */
	private String getListType(){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("listtype", MODE_PRIVATE);
		return sharedPreferences.getString("type", "big");
	}
	/**
	 * 接口请求验证
	 */
	private void doCommonUrl() {
		// Reads the EditText from the worker thread started on focus, and overwrites the shared
		// account field.
		account = afg_account_et.getText().toString().trim();
		String rParams = ParamsForm.getUserBaseInfoParams(account);
		LogTools.debug("login", "rParams=" + rParams);
		VscamApi.L().runPost("https://api.vendor.example/user/summary", rParams,
				new ApiCallBack() {

					@Override
					public void onResponse(int errorcode, String json) {
						LogTools.debug("login", "code:" + errorcode + ",json:" + json);
						// On 200 the JSON is parsed for "userid". Codes 400 and 404 are ignored
						// silently, other codes are shown through the service toast, and a
						// transport failure is shown as code "0".
						switch (errorcode) {
						case 200:
							try {
								JSONObject response = new JSONObject(json);
								String userId = response.optString("userid");
								if (null != userId) {
									rHandler.sendEmptyMessage(USER_EXISTS);
								} else {
									LogToastTools.showServiceToast(json);
								}
							} catch (Exception e) {
								LogToastTools.showServiceToast(json);
								e.printStackTrace();
							}
							break;
						case 400:
						case 404:
							break;
						default:
							LogToastTools.showServiceToast(errorcode + "");
						}
					}

					@Override
					public void onFailure(String json) {
						LogTools.debug("login", "e=" + json);
						LogToastTools.showServiceToast("0"); //服务器连接错误
					}

				});
	}

	/**
	 * 注册
	 */
	private void doRegister() {
		// Both values are trimmed, so leading and trailing spaces in the password are dropped
		// before validation and before sending.
		account = afg_account_et.getText().toString().trim();
		pwd = afr_password_et.getText().toString().trim();

		LogTools.debug("login", "account=" + account);
		// The checks run in order, and only the first one that fails shows a dialog; with both
		// fields empty, only the empty-name dialog appears.
		if (StringUtils.isEmpty(account)) {
			checkRegisiterRules = ACCOUNT_EMPTY;
			showAddNoteDialog(getString(R.string.nameempty)); // 用户名为空
		} else if (StringUtils.isEmpty(pwd)) {
			checkRegisiterRules = PASSWORD_EMPTY;
			showAddNoteDialog(getString(R.string.pwdempty)); // 密码为空
		} else {

			/*** 判断用户名长度是否符合要求 **/
			if (!(StringUtils.isMatchShortLength(account) && StringUtils.isMatchLongLength(account))) {

				checkRegisiterRules = ACCOUNT_RANGE_NO;
				showAddNoteDialog(getString(R.string.user_name_toolen)); // 用户名长度范围
			} else {

				/*** 判断密码长度是否符合要求 **/
				if (!(StringUtils.isPwdShortLength(pwd) && StringUtils.isPwdLongLength(pwd))) {

					checkRegisiterRules = PASSWORD_RANGE_NO;
					showAddNoteDialog(getString(R.string.register_pwd_claim));
				} else {

					/*** 是否符合普通用户名规则 ***/
					if (!StringUtils.isStringFormatCorrect(account)) {

						/*** 是否符合邮箱规则 **/
						if (!StringUtils.isStringEmailCorrect(account)) {

							checkRegisiterRules = PASSWORD_EMAIL_RULES_NO;
							showAddNoteDialog(getString(R.string.judge_account_chars)); // 用户名正确性
						} else {

							checkRegisiterRules = REGISITER_OK;
							// 注册合理
						}
					} else {

						/*** 密码格式是否正确 **/
						if (!StringUtils.isPwdCorrect(pwd)) {

							checkRegisiterRules = PASSWORD_RULES_NO;
							// 密码错误 密码格式不对
							showAddNoteDialog(getString(R.string.judge_pwd_chars)); // 密码正确性

						} else {

							checkRegisiterRules = REGISITER_OK;
							// 注册合理
						}
					}
				}
			}
		}

		// Only a fully valid input shows the progress dialog and moves the network call off the UI
		// thread.
		if (checkRegisiterRules == REGISITER_OK) {
			progressDialog.show();
			new Thread() {
				public void run() {
					startRegister();
				};
			}.start();
		}
	}
	
	
	/**
	 * Each call builds a new dialog and keeps the latest one in the dialog field. Its width is 88%
	 * of the screen width, so 1080 px gives (int)950.4 = 950; its height is fixed at 450 px.
	 */
	public void showAddNoteDialog(String note){
		
		  int w =getWindowManager().getDefaultDisplay().getWidth();
		  dialog = new Dialog(mContext, pnv.pnv2.client.R.style.WrongPwdDialog);
		  dialog.setContentView(pnv.pnv2.client.R.layout.fast_register_dialog);
		  Window dialogWindow = dialog.getWindow();
	      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	      lp.width = (int)(w * 0.88); // 宽度
	      lp.height = 450; // 高度
	      dialogWindow.setAttributes(lp);
		  // Not cancelable, so only the cancel button in the layout closes it.
		  dialog.setCancelable(false);
		  dialog.show();
		  
		  TextView fast_register_text = (TextView) dialog.findViewById(pnv.pnv2.client.R.id.fast_register_text);
		  fast_register_text.setText(note);
		  
		  dialog.findViewById(pnv.pnv2.client.R.id.fast_register_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 开始注册
	 */
	private void startRegister() {

		// A 200 response means success and 403 means the user exists; every other code, and a
		// transport failure, posts REGISTER_FAILURE.
		VscamApi.L().register(account, pwd, new ApiCallBack() {

			@Override
			public void onResponse(int errorcode, String json) {
				LogTools.debug("login", "code:" + errorcode + ",json:" + json);
				switch (errorcode) {
				case 200:
					rHandler.sendEmptyMessage(REGISTER_SUCCESS);
					break;
				case 403:
					rHandler.sendEmptyMessage(USER_EXISTS);
					break;
				default:
					rHandler.sendEmptyMessage(REGISTER_FAILURE);
					break;
				}
			}

			@Override
			public void onFailure(String json) {
				LogTools.debug("login", "msg=" + json);
				rHandler.sendEmptyMessage(REGISTER_FAILURE);
			}

		});

	}

	/**
	 * Shows the tip at most once per install: the first call stores a non-empty value, so later
	 * calls find it and skip the dialog.
	 */
	private void showTip(){
		if(MySharedPreferenceUtil.getString(mContext, ACOUNT_NAME_TIP, "").equals("")){
			MySharedPreferenceUtil.putString(mContext, ACOUNT_NAME_TIP, ACOUNT_NAME_TIP);
			tipDialog=new TipRemoveDialog(mContext);
			tipDialog.setText(getResources().getString(R.string.register_by_emails_tip));
			tipDialog.show();
		}
	}
	
	/**
	 * The caller receives "account" and "pwd" extras with RESULT_OK, taken from the values last
	 * set by doRegister.
	 */
	private void goBackActivity(){
		Intent intent = new Intent();
		intent.putExtra("account", account);
		intent.putExtra("pwd",pwd);
		setResult(RESULT_OK, intent);
		finish();
	}
}
