/*
 * Two-button dialog that shows a caller-given title and message and reports the choice to an
 * RxOnFinishListenner, passing true for the OK button and false for cancel. The constructor sets
 * the theme, full-screen window flags and centering. onCreate then installs network_error_dialog
 * as content and fills in the texts. Neither button dismisses the dialog, so closing it is left to
 * the listener.
 */
package pnv.pnv2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import pnv.pnv2.client.R;
import pnv.pnv2.rx.RxOnFinishListenner;

public class NetWorkErrDialog extends Dialog {

	private Button btnOK;
	private Button btnCancel;
	private TextView tvTitle;
	private TextView tvContent;
	private RxOnFinishListenner<Boolean> okListenner;
	private String clientName;
	private String time;
	private Context ctxt;
	private String title;
	private int clientType;
	private String content;

	public NetWorkErrDialog(Context ctxt,String title,String content) {
		super(ctxt, R.style.Theme_Light_FullScreenDialogAct);
		// Window flags set in the constructor stay in effect; the exit-login content set next is
		// replaced by onCreate's layout when the dialog is created.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_exit_login);
		getWindow().setGravity(Gravity.CENTER);

		// 默认点外部不能取消
		setCanceledOnTouchOutside(false);

		this.ctxt = ctxt;
		this.title = title;
		this.content = content;

	}

	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.network_error_dialog);

		setCanceledOnTouchOutside(false);

		tvTitle = (TextView) findViewById(R.id.tv_dilaog_title);
		tvContent = (TextView) findViewById(R.id.tv_dialog_hint);
		
		btnOK = (Button) findViewById(R.id.btn_dialog_ok);
		btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
		// 添加动画
		getWindow().setWindowAnimations(R.style.mypopwindow_anim_style); 
		// 填充数据
		tvTitle.setText(ctxt.getString(com.common.R.string.smart_net_connection_faile));
		// Overwrites the connection-failure text set just above, so the shown title is always the
		// constructor's title.
		tvTitle.setText(title);
		tvContent.setText(content);

		btnOK.setText(ctxt.getString(com.common.R.string.smart_permission_go_set));
		btnCancel.setText(ctxt.getString(com.pay.library.R.string.str_cancel));

		// With no listener set, both buttons do nothing and the dialog stays open.
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListenner != null)
					okListenner.onFinish(true);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListenner != null)
					okListenner.onFinish(false);
			}
		});


	}

	/**
	 * The listener is read at click time, so it may be set before or after the dialog is shown.
	 */
	public void setOkListenner(RxOnFinishListenner<Boolean> okListenner) {
		this.okListenner = okListenner;
	}

	
	
}
