/*
 * Holds one pushed app-update record (version, download address, hash, descriptions) and drives
 * the update. isSameVer compares the pushed version with the installed one, and downLoad streams
 * the APK on a background thread into update.apk on external storage. When the download finishes,
 * down posts to downhandler's thread, which shows a toast and runs update. update installs only if
 * the file's MD5 matches hash. isDowning is set when a download starts and cleared by update,
 * whether or not it installs.
 */
package pnv.pnv2.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import pnv.pnv2.client.R;
import pnv.pnv2.utils.Eye4StringUtils;
import pnv.pnv2.utils.LogTools;

public class PushFileMessage {

	private String version;// 版本号

	private String type;

	private String date;// 发布时间

	private String Download;

	/**
	 * Expected MD5 of the APK as hex, in either case; if it is unset when update runs, the
	 * comparison fails and nothing is installed.
	 */
	private String hash;

	private String ms_cn;// 中文描述

	private String ms_en;// 英文描述

	private static final String UPDATE_SAVENAME = "update.apk";

	/**
	 * Set by downLoad and cleared by update; callers can poll it through getisDowning to avoid
	 * starting a second download.
	 */
	private boolean isDowning = false;

	private int fileLength;// 文件长度

	/**
	 * Download progress as a percentage of fileLength, written by the download thread.
	 */
	private int downlaodLength = 0;

	/**
	 * Static, so every instance shares the manager and notification; each constructor call
	 * reassigns the manager.
	 */
	private static NotificationManager newsMessageMgr;

	private static Notification notification;

	private Context context;

	public PushFileMessage(Context context) {
		this.context = context;
		this.newsMessageMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * construction must happen on a thread with a Looper, normally the main thread.
	 */
	Handler downhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				// what 0 announces that a download is starting and what 1 announces that it is
				// finished; both use the same id, so the second notification replaces the first.
				switch (msg.what) {
				case 0:
					notification = new Notification();
					notification.icon = R.drawable.eye4;
					notification.tickerText = Eye4StringUtils.getString("检测到Pnv2有新版面，现在为您下载");
					long when = System.currentTimeMillis();
					notification.when = when;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_VIBRATE;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_ALL;
					newsMessageMgr
							.notify(com.common.R.string.app_name, notification);
					break;
				case 1:
					notification = new Notification();
					notification.icon = R.drawable.eye4;
					notification.tickerText = Eye4StringUtils.getString("Pnv2最新版本已经下载完成，请安装！");
					long long_when = System.currentTimeMillis();
					notification.when = long_when;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_VIBRATE;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_ALL;
					newsMessageMgr
							.notify(com.common.R.string.app_name, notification);
					break;
				}
			}
			super.handleMessage(msg);
		}

	};

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean getisDowning() {
		return isDowning;
	}

	public void setisDowning(boolean isDowning) {
		this.isDowning = isDowning;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDownload() {
		return Download;
	}

	public void setDownload(String download) {
		Download = download;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getMs_en() {
		return ms_en;
	}

	public void setMs_en(String ms_en) {
		this.ms_en = ms_en;
	}

	public void setMs_cn(String ms_cn) {
		this.ms_cn = ms_cn;
	}

	public String getMs_cn() {
		return ms_cn;
	}

	public static String getVersionName(Context context) {
		String versionName = null;
		PackageManager pm = context.getPackageManager();
		try {
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Returns true when the pushed version is not newer than the installed one. version must be
	 * set first, and getVersionName must find the package, because compareVersion dereferences
	 * both strings.
	 */
	public boolean isSameVer() {
		String tempS1 = version;
		if (compareVersion(tempS1, PushFileMessage.getVersionName(context)) <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares numeric groups after stripping any leading non-digits; a missing group counts as
	 * empty. Example: "V1.10.2" against "1.9" gives groups [1,10,2] and [1,9]; the second group
	 * differs and "10" is longer, so the result is positive.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.replaceAll("^\\D+", "").split("\\D+");
		String[] y = b.replaceAll("^\\D+", "").split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].replaceFirst("^0+", "") : "";
			String q = i < y.length ? y[i].replaceFirst("^0+", "") : "";
			// Zeros are trimmed and length is compared first, so numbers of any size compare
			// correctly as text. For instance "0" becomes empty, which makes "1.0" equal to "1".
			int c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * True only when the Wi-Fi network reports connected; a connecting state counts as false.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean isConnectedOrConnecting = true;
		boolean nstate = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();

		if (!nstate) {
			isConnectedOrConnecting = false;
		}
		return isConnectedOrConnecting;
	}

	/**
	 * synchronized covers only the setting of the flag and the thread start; the transfer itself
	 * runs unsynchronized on the new thread.
	 */
	public synchronized void downLoad(final String url) {
		this.isDowning = true;
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					LogTools.e("vst", "length" + length);
					fileLength = (int) entity.getContentLength();
					LogTools.e("vst", "fileLength" + fileLength);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					// The file at external storage root is overwritten on every download.
					if (fileLength > 0 || is != null) {
						File file = new File(Environment.getExternalStorageDirectory()
								.getPath(), UPDATE_SAVENAME);
						LogTools.e("vst", "fiel pa" + file.getAbsolutePath());
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024 * 1024];
						int cha = 0;
						long temp = 0;
						downlaodLength = 0;
						while ((cha = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, cha);
							temp += cha;
							// The 100L literal forces long arithmetic, so 100 * temp cannot
							// overflow int. Example: 512000 of 1024000 bytes gives 50.
							downlaodLength = (int) (100l * temp / fileLength);

							if (length > 0) {
							} else if (length == 0) {
							} else {
							}
						}
						fileOutputStream.flush();
						fileOutputStream.close();
						// Reached only after the stream ends and the file is closed, so update
						// hashes the complete file; any exception skips this step.
						down();
						return;
					} else {
						LogTools.e("vst", "return");
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Posting moves the Toast and the install off the download thread onto the handler's Looper
	 * thread.
	 */
	void down() {
		downhandler.post(new Runnable() {
			public void run() {
				Toast.makeText(
						context,
						context.getResources().getText(
								com.common.R.string.downloadinstall),
						Toast.LENGTH_LONG).show();
				update();
			}
		});
	}

	/**
	 * Runs on the handler thread after down.
	 */
	void update() {
		LogTools.LogWe("--------------------下载完之后安装");
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), UPDATE_SAVENAME);
		// Only a file whose MD5 is the pushed hash is installed.
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				md5.update(buf, 0, n);
			}
			// %032x left-pads with zeros so the digest always has 32 digits, and the sign argument
			// 1 keeps the value positive even when the first byte is high.
			if (!String.format("%032x", new BigInteger(1, md5.digest())).equalsIgnoreCase(hash)) {
				isDowning = false;
				return;
			}
		} catch (Exception e) {
			isDowning = false;
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From API 24, file URIs cannot be passed to other apps, so a content URI from the
		// FileProvider with this authority is used, with a read grant for the installer.
		if (Build.VERSION.SDK_INT >= 24) {
			Uri apkUri = FileProvider.getUriForFile(context, "pnv.pnv2.client.fileProvider", file);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
		}


		// NEW_TASK is set in both branches because context need not be an Activity.
		context.startActivity(intent);
		isDowning = false;
	}
}
