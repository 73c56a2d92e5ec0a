/*
 * Service that listens for Wi-Fi state broadcasts through NetWorkChangeBroadcastReceiver while it
 * runs.
 */
package pnv.pnv2.utilss;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import pnv.pnv2.utils.LogTools;

public class DownServic extends Service{
public DownServic(){
	LogTools.e("vst","=>IntentServiceSub");
}
	private NetWorkChangeBroadcastReceiver ncBroadcastReceiver;
	@Override
	public void onCreate() {
LogTools.e("vst","=>onCreate");
		super.onCreate();
		// Covers both the connection-state and the enabled-state actions; the receiver created
		// here is the one unregistered in onDestroy.
		IntentFilter localIntentFilter = new IntentFilter();
		ncBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
		localIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
		localIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		registerReceiver(this.ncBroadcastReceiver, localIntentFilter);
	}

	@Override
	public void onDestroy() {
		LogTools.e("vst","=>onDestroy");
		super.onDestroy();
		unregisterReceiver(this.ncBroadcastReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}
}
