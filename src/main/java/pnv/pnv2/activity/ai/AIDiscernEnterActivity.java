/*
 * Lets the user supply a face image for AI recognition, either by taking a photo or by picking one
 * from the gallery, and sends the cropped file on to AIFaceScanEntryActivity. The device values
 * read from the launch intent in getDate are kept in fields and forwarded unchanged once cropping
 * finishes. System capture (request code 1), the in-app camera screen (code 4) and gallery pick
 * (code 2) all lead into startUCrop. The crop result returns as UCrop.REQUEST_CROP, where
 * oversized crops are shrunk to JPEG, the next screen is started and this activity finishes.
 */
package pnv.pnv2.activity.ai;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.ProtocolActivity;
import com.ricky.vsopencv.vsOpenCvInterface;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.dialog.AiTipDialog;
import pnv.pnv2.mk.ai.camera.CameraDemoActivity;
import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.ai.crop.CropUtils;
import pnv.pnv2.utils.LogTools;

public class AIDiscernEnterActivity extends GlobalActivity implements View.OnClickListener {
   	private LinearLayout ll_back;
    private RelativeLayout rl_ai_alarm;
    private Button bt_camera;
    private Button bt_photo;
    TextView tv_protocol;
    private Context mContext;
    private AiTipDialog mAiTipDialog;
    private String did = "";
    private String name = "";
    private String pwd = "";
    private String nameId = "";
    private int type = 0;
    private int action = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern_enter);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        getDate();
        findview();
    }
    /**
     * Copies the launch extras into fields; a missing string extra leaves its field null, and a
     * missing int extra gives 0.
     */
    private void getDate(){
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        nameId = intent.getStringExtra("nameId");
        type = intent.getIntExtra("type",0);
        action = intent.getIntExtra("action",0);
        if(AiConfig.debugUI){
            LogTools.debug("ai_camera_config","(UI)\uff1adid="+did+", name="+name+", nameId="+nameId+", type="+type
                    +", action="+action);
        }
    }
    private void findview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        bt_camera = (Button) findViewById(R.id.bt_camera);
        bt_camera.setOnClickListener(this);
        bt_photo = (Button) findViewById(R.id.bt_photo);
        bt_photo.setOnClickListener(this);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(this);
        // The localized title is wrapped in corner brackets before display.
        tv_protocol.setText("\u300a" + getString(com.common.R.string.face_management_function_use_need_to_know) + "\u300b");
        // Korean-language users never see the protocol link.
        if(LanguageUtil.isKRLanguage()) {
            tv_protocol.setVisibility(View.GONE);
        }
        MySharedPreferenceUtil.getDeviceInformation(this,did,"camera_ai");

        // Confirming the tip dialog takes the same camera path as the camera button.
        mAiTipDialog = new AiTipDialog(mContext);
        mAiTipDialog.setOkListenner(new AiTipDialog.OkListenner() {
            @Override
            public void ok() {
                cameraSwitch(true);
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        case R.id.bt_camera:
        	// cameraSwitch runs only when reqPermission returns false for this key; otherwise the
        	// click does nothing here.
        	if(!reqPermission("custom_camera_mix")){
        		cameraSwitch(true);
        	}
            break;
        case R.id.bt_photo:
        	cameraSwitch(false);
            break;
        case R.id.tv_protocol:
            IntentUtil.startActivity(AIDiscernEnterActivity.this, ProtocolActivity.class, "title", com.common.R.string.face_management_function_use_need_to_know, "id", R.string.privacy_policy_content_face);
            break;
        default:
            break;
        }
    }
    
    /**
     * True opens a camera and false opens the gallery picker; each request code chosen here is
     * matched in onActivityResult. Any exception from building or launching the intents is printed
     * and swallowed, so a failed launch leaves the screen unchanged.
     */
    protected void cameraSwitch(boolean switchFlag) {
        try {
            if (switchFlag) {
            	if (!reqPermission(Manifest.permission.CAMERA)) {
	            	Intent intent = null; 
	            	intent = CropUtils.getCaptureIntent(this);
	            	// From API 23 the built-in camera screen is used instead of the system capture intent
	            	if (Build.VERSION.SDK_INT >= 23) {
	                	intent = new Intent(mContext,CameraDemoActivity.class);
	                	startActivityForResult(intent, 4);
	                }else{
	                	startActivityForResult(intent, 1);
	                }
            	}
            } else {
                startActivityForResult(CropUtils.getPickIntent(this), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(AiConfig.debugUI){
            LogTools.debug("ai_camera_config","(UI)\uff1arequestCode="+requestCode+", resultCode="+resultCode+", path="+CropUtils.getFilePath());
        }
        // The system camera result is not read from data; the image is loaded back from
        // CropUtils.getFilePath() and turned into a Uri for cropping.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startUCrop(CropUtils.getUrl(this, CropUtils.getFilePath()));
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The gallery picker returns the chosen image as a Uri in data.getData(); with no
            // data, nothing is cropped.
            if (null != data) {
                startUCrop(data.getData());
            }  
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            if(AiConfig.debugUI){
                LogTools.debug("ai_camera_config","(UI)\uff1adata="+data);
            }
            // The bitmap extra is only logged, and a failed read is printed without stopping the
            // flow.
            if (null != data) {
                Bundle bundle = data.getExtras();
                try {
                    Bitmap bmp = (Bitmap) bundle.getParcelable("data");
                    if(AiConfig.debugUI){
                        LogTools.debug("ai_camera_config","(UI)\uff1abitmap="+bmp);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            	// The cropped size comes from UCrop result extras and defaults to 0 when they are
            	// absent.
            	int imageWidth = data.getIntExtra("com.yalantis.ucrop.ImageWidth",0);
            	int imageHeight = data.getIntExtra("com.yalantis.ucrop.ImageHeight",0);
            	System.out.println("setResultUri onActivityResult ="+imageWidth+
            			"------"+imageHeight);

                final Uri resultUri = UCrop.getOutput(data);
                if(AiConfig.debugUI){
                    LogTools.debug("ai_camera_config","(UI)\uff1aresultUri="+resultUri);
                }
                final File cfile = new File(resultUri.getPath());
                String path = resultUri.getPath();
                
                // Crops larger than 128 KB are scaled down and converted to JPEG
                if (cfile.length() > 128 * 1024) {
                	int finalWidth = 0;
        			int finalHeight = 0;

        			// Example: a 400x300 crop over 128 KB keeps 400x300, while a 1080x1350 crop
        			// becomes 512x640 whatever its aspect ratio.
        			if (imageWidth < 512) {
        				finalWidth = imageWidth;
        				finalHeight = imageHeight;
        			} else {
        				finalWidth = 512;
        				finalHeight = 640;
        			}
                	
                	// The converted copy is written to the temp path and path is switched to it,
                	// so the next screen reads the smaller file; small crops keep the UCrop output
                	// path.
                	path = CropUtils.getFileTempPath();
        			LogTools.debug("ai_camera_config","imageWidth:" + imageWidth
        					+ "___imageHeight:" + imageHeight);
        			LogTools.debug("ai_camera_config","finalWidth:" + finalWidth
        					+ "___finalHeight:" + finalHeight);
        			vsOpenCvInterface.PngToJpg(resultUri.getPath(), path, 0, 0,
        					finalWidth, finalHeight);
        			
                }
                LogTools.print("===========:" + CropUtils.getFilePath());
                LogTools.print("===========:" + CropUtils.getFileTempPath());
                // Passes the image path plus every device value received at launch, and then
                // finishing removes this screen from the back stack.
                Intent intent = new Intent(mContext, AIFaceScanEntryActivity.class);
                intent.putExtra("url", path);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                intent.putExtra("nameId", nameId);
                intent.putExtra("type", type);
                intent.putExtra("action", action);
                startActivity(intent);
                finish();
            
        } else if (requestCode == 4 && resultCode == -1) {
        	
            String filePath = data.getStringExtra("path");
            if(AiConfig.debugUI){
                LogTools.debug("ai_camera_config","(UI)\uff1aPath="+filePath);
            }
        	Uri url = CropUtils.getUrl(this, filePath);
        	 startUCrop(url);
        }
    }
    
    /**
     * Builds the crop request from CropUtils options; its result comes back to onActivityResult
     * under UCrop.REQUEST_CROP.
     */
    private void startUCrop(Uri uri) {
        UCrop options = CropUtils.getOptions(uri);
		options.start(AIDiscernEnterActivity.this);
	}
}
