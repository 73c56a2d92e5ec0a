/*
 * Shows a QR code that lets another user add this camera, and saves a captioned copy of it as a
 * JPEG on external storage. newIntent packs the uid, password and name that onCreate reads back.
 * Each onResume rebuilds the hint text and the QR bitmap from those extras and from stored
 * preferences. The save button hands the bitmap to a background thread, which draws captions on a
 * copy, writes the file and shows a result dialog. onDestroy recycles the last bitmap.
 */
package pnv.pnv2.activity.versionup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.mining.app.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.GlobalActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.NetUtils;
import pnv.pnv2.utilss.SystemVer;
import pnv.pnv2.widgets.ResultDialog;
import pnv.pnv2.widgets.recordsliderview.TimeStringUtils;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.utils.EncryptionUtils;

public class CameraEasyShareManagerActivity extends GlobalActivity {
	/**
	 * Extra key for the camera uid; newIntent and onCreate must use the same key, while pwd and
	 * name use plain literal keys.
	 */
	private static final String INTENT_EXTRA_UID = "CameraEasyShareManagerActivity_CAEMRA_UID";
	private String uid, pwd, name;
	private TextView tv_name;
	private Bitmap qrImg;
	private ResultDialog resultDialog;
	/**
	 * Read from preferences with an empty default, and written into the QR payload as from_userid.
	 */
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_easy_share_s);
		BaseApplication.getInstance().addActivity(this);
		// These values are read once here, so init and savePicToSDcard see whatever the launching
		// intent carried.
		userid = MySharedPreferenceUtil.getString(CameraEasyShareManagerActivity.this, "userid", "");
		uid = getIntent().getStringExtra(INTENT_EXTRA_UID);
		pwd = getIntent().getStringExtra("pwd");
		name = getIntent().getStringExtra("name");
		tv_name = (TextView) findViewById(R.id.tv_name);
		resultDialog = new ResultDialog(this);
		findViewById(R.id.save_code_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag is set as soon as the save thread is started, not when the write
				// succeeds, so further taps never save again during this activity's life.
				if(!haveSaveQRImg){
					// The bottom caption is empty, so its width is 0 and the single-line branch is
					// taken, centred at x = width/2.
					savePicToSDcard(qrImg,name, Color.BLACK, 24, "", getResources().getColor(R.color.grey), 24);
					haveSaveQRImg =true;
				}
			}
		});
		findViewById(R.id.back_bimg).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						finish();
					}
				});
	}
	/**
	 * Runs on every resume, so the hint, the QR image and the name are rebuilt each time the
	 * screen returns.
	 */
	private void init(){
		setHintTv();
		setQRCodeImg();
		// Passes the firmware string stored for this uid to SystemVer, or "0" when none is stored.
		SystemVer.supportLightAndSiren(getSystemVer(uid));
		tv_name.setText(name);
	}
	private String getSystemVer(String uid) {
		SharedPreferences record = getSharedPreferences("system_firm", Activity.MODE_PRIVATE);
		return record.getString(uid, "0");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap may be null when setQRCodeImg returned early or threw before encoding.
		if (qrImg != null) {
			qrImg.recycle();
		}
		qrImg = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		init();
	}
	
	public static Intent newIntent(Context context, String uid, String pwd, String name){
		Intent intent = new Intent();
		intent.setClass(context, CameraEasyShareManagerActivity.class);
		intent.putExtra(INTENT_EXTRA_UID, uid);
		intent.putExtra("pwd", pwd);
		intent.putExtra("name", name);
		return intent;
	}
	/**
	 * Japanese and Korean get fixed sentences; other languages build grey HTML from string
	 * resources joined around a literal plus sign.
	 */
	private void setHintTv() {
		TextView scan_code_tip_tv = (TextView)findViewById(R.id.scan_code_tip_tv);
		if(LanguageUtil.isJaLanguage()){
			scan_code_tip_tv.setText("このデバイスを追加するには、APPホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
		}else if(LanguageUtil.isKRLanguage()){
			scan_code_tip_tv.setText("저장된 QR코드 이미지를 공유하여 다른 사용자가 등록할 수 있습니다.");
		}
		else{
			scan_code_tip_tv.setText(Html.fromHtml("<font color=\"#999999\">" + getString(com.common.R.string.code_share_hint1) + "</font>"
					+ "<font color=\"#999999\">" + "+" + "</font>" + "<font color=\"#999999\">"
					+ getString(com.common.R.string.smart_code_share_hint3) + "</font>"));  
		}
	}
	
	private void setQRCodeImg() {
		JSONObject object = null;
		try {
			// With no uid no QR image is built and the ImageView keeps its previous content.
			if (uid == null)
				return;
			String model = MySharedPreferenceUtil.getModel(this, uid);
			// An empty or missing model, like "0" below, is sent as "IPC".
			if(model == null || model.equals("")){
				model = "IPC";
			}
			object = new JSONObject();
			object.put("did", uid);
			object.put("name",name);
			String apPwd;
			// Encryption depends on the network state: both AP-style checks use DeviceEncryptStr
			// keyed with an MD5 digest, and any other network uses ShareUIDEncryptStr.
			if (DualauthenticationUtils.netAp(this)) {
				apPwd = NativeCaller.DeviceEncryptStr(pwd,
						EncryptionUtils.MD5("dralenex"));
			} else if (NetUtils.getAPNType(this) == -1) {
				apPwd = NativeCaller.DeviceEncryptStr(pwd,
						EncryptionUtils.MD5("dralenex"));
			} else {
				apPwd = NativeCaller.ShareUIDEncryptStr(pwd);
			}
			LogTools.print("setQRCodeImg=" + (apPwd != null ? "encrypted" : "null"));
			object.put("pwd", apPwd);
			object.put("model",model.equals("0") ? "IPC" : model);
			object.put("from_userid", userid);
			object.put("share_type", "Eye4-IPC");
			object.put("inserttime", TimeStringUtils.getDateFormat(MyDBUtils.getDbUtils(this).getInsertTime(uid)));
			// 日志中不输出密码
			JSONObject logObject = new JSONObject(object.toString());
			logObject.remove("pwd");
			LogTools.print("setQRCodeImg;" +logObject.toString());
			// The whole JSON text becomes a 450-pixel QR bitmap, which replaces the field read
			// later by the save button.
			qrImg = EncodingHandler.createQRCode(object.toString(), 450);
			ImageView img = (ImageView) findViewById(R.id.code_imge);
			img.setImageBitmap(qrImg);
		} catch (Exception e) {
			// Any failure leaves qrImg and the image view unchanged, and nothing is shown to the
			// user.
			e.printStackTrace();
		}
	}
	boolean haveSaveQRImg = false;
	/**
	 * 在二维码图片上写上文字后保存到相册
	 *
	 * @param bmp          二维码图片
	 * @param topStr       二维码上方文字
	 * @param topColor     二维码上方文字颜色
	 * @param topSize      未使用
	 * @param bottomStr    二维码下方文字
	 * @param bottomColor  二维码下方文字颜色
	 * @param bottomSize   二维码下方文字大小
	 */
	private void savePicToSDcard(final Bitmap bmp,
								final String topStr, final int topColor, final int topSize ,
								final String  bottomStr, final int bottomColor, final int bottomSize ) {
		// File and bitmap work runs off the UI thread, and the dialog is posted back with
		// runOnUiThread.
		Thread savePicThread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (bmp == null) {
					return;
				}
				Bitmap tempBmp;

				int bottomLen = getStrWidth(bottomStr, bottomSize);

				String topTemp =null;
				if(topStr!=null && topStr.length()>0){
					topTemp = topStr;
				}

				// A bottom caption narrower than the image is drawn on one line at the given size;
				// otherwise it is split in two at size 12.
				if (bottomLen < bmp.getWidth()) {
					// The top caption goes at the fixed position (70, 30); with the 450-pixel
					// image the single bottom line sits at y = 420.
					tempBmp = addTextWatermark(bmp, bottomStr, bottomSize, bottomColor, bmp.getWidth() / 2-getStrWidth(bottomStr, bottomSize)/2, bmp.getHeight()-30,
							false,
							false,
							null, 0, 0,
							topTemp,  70,  30,  topColor);

				} else {
					// 下方文字过长时分成两行
					String bottomStr1 = bottomStr.substring(0, (bottomStr.length()/2));
					// With an odd length the second half gets the extra character, for example a
					// length of 9 splits into 4 and 5.
					String bottomStr2 = bottomStr.substring((bottomStr.length() / 2), bottomStr.length());
					LogTools.debug("set", "bmp="+bmp.getWidth()+", len1="+getStrWidth(bottomStr1, 12)+", len2="+getStrWidth(bottomStr2, 12));

					tempBmp = addTextWatermark(bmp, bottomStr1, 12, bottomColor,
							bmp.getWidth() / 2 - getStrWidth(bottomStr1, 12)/2,
							bmp.getHeight()-50,
							false, true, bottomStr2,
							bmp.getWidth() / 2 - getStrWidth(bottomStr2, 12)/2,
							bmp.getHeight()-20,
							topTemp,  70,  30,  topColor);
				}

				FileOutputStream fOut = null;
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
					if(!dir.exists()){
						dir.mkdirs();
					}
					// A timestamp down to the second keeps repeated saves for the same uid from
					// overwriting each other.
					File file = new File(dir, "share_"+uid+"_"+getStrDate()+".jpg");
					fOut = new FileOutputStream(file);
					boolean nScuess = tempBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					if (nScuess) {
						fOut.flush();
						LogTools.debug("set", "保存图片成功");
						runOnUiThread(new Runnable() {
							public void run() {
								resultDialog.showDialog(2,true);
							}
						});

						// The media-scan broadcast makes the new file visible in the gallery.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.parse("file://" + file.getAbsolutePath()));
						sendBroadcast(intent);

					} else {
						LogTools.debug("set", "保存图片成功");
					}
				} catch (Exception e) {
					LogTools.debug("set", "保存图片异常 e="+e);
					e.printStackTrace();
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		savePicThread.start();
	}

	/**
	 * 在图片副本上绘制上方文字和一行或两行下方文字
	 */
	private Bitmap addTextWatermark(Bitmap src,
	                                String watermark,
	                                int textSize,
	                                int textColor,

	                                float x,
	                                float y,
	                                boolean recycle, boolean twoLines,
	                                String bottomStr2,
	                                float wx, float wy,
	                                String topText, float tx, float ty, int topColor
	) {
		// When the source is empty or there is no caption, the source is returned unchanged and
		// nothing is drawn.
		if (isEmptyBitmap(src) || watermark == null) {
			return src;
		}
		// Drawing is done on a mutable copy, so the bitmap shown on screen keeps no captions.
		Bitmap ret = src.copy(src.getConfig(), true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas canvas = new Canvas(ret);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		Rect bounds = new Rect();
		if(topText!=null && topText.length()>0){
			paint.setColor(topColor);
			paint.getTextBounds(topText, 0, topText.length(), bounds);
			canvas.drawText(topText, tx, ty, paint);
		}

		// In two-line mode the lines are drawn at the given coordinates without measuring them
		// here; the caller has already centred them.
		if(twoLines){
			paint.setColor(textColor);
			canvas.drawText(watermark, x, y, paint);
			canvas.drawText(bottomStr2, wx, wy, paint);
		}else{
			paint.setColor(textColor);
			paint.getTextBounds(watermark, 0, watermark.length(), bounds);
			canvas.drawText(watermark, x, y, paint);
		}



		// Every caller in this class passes false, so the source bitmap stays usable for later
		// saves.
		if (recycle && !src.isRecycled()) src.recycle();
		return ret;
	}

	private boolean isEmptyBitmap(Bitmap src) {
		return src == null || src.getWidth() == 0 || src.getHeight() == 0;
	}
	private String getStrDate() {
		Date date = new Date();
		SimpleDateFormat strtodate = new SimpleDateFormat("yyyyMMdd_HHmmss");

		return strtodate.format(date);
	}
	/**
	 * Returns the pixel width of the text's bounding box at the given size; str must be non-null.
	 */
	private int getStrWidth(String str, int textSize) {
		int len = 0;
		Paint p = new Paint();
		p.setTextSize(textSize);
		Rect rect = new Rect();
		p.getTextBounds(str, 0, str.length(), rect);
		len = rect.width();
		return len;
	}
}
