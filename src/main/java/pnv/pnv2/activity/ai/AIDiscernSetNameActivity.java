/*
 * Edits a single text value and returns it to the calling screen. The int "flag" extra decides
 * both the title (name or identity) and the result code (1012 or 1013), so the caller can tell
 * which field was edited. The back button finishes without setting a result.
 */
package pnv.pnv2.activity.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.LogTools;

public class AIDiscernSetNameActivity extends GlobalActivity implements View.OnClickListener{
	private LinearLayout ll_back;
	private TextView tv_camera_addplan,tv_ok;
	private EditText et_name;
	private String name = "";
	private int flag = 0;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_discern_set_name);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		getDate();
		findview();
	}
	
	/**
	 * A missing "name" extra leaves name null, which findview checks before filling the field; a
	 * missing flag defaults to 0.
	 */
	private void getDate(){
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		flag = intent.getIntExtra("flag",0);
		LogTools.debug("ai_camera_config", "name="+name+", flag="+flag);
	}
	
	private void findview() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_camera_addplan = (TextView) findViewById(R.id.tv_camera_addplan);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		et_name = (EditText)findViewById(R.id.et_name);
		tv_ok.setOnClickListener(this);
		if(flag == 0){
			tv_camera_addplan.setText(com.common.R.string.ai_discern_set_name);
		}else{
			tv_camera_addplan.setText(com.common.R.string.ai_discern_set_identity);
		}
		if(name != null){
			et_name.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_ok:
			Intent intent = new Intent();
			// The trimmed text is returned, so input of only spaces comes back as an empty string.
			intent.putExtra("name",et_name.getText().toString().trim());
			if(flag == 0){
				// 1012 marks a name edit and 1013 an identity edit; any nonzero flag gives 1013.
				setResult(1012, intent);
            }else{
            	setResult(1013, intent);
            }
			finish();
			break;	
		default:
			break;
		}
	}
}
