/*
 * Polls the device's status page over HTTP on a background thread and reports a final state once
 * through a callback. startGet marks any earlier poller as stopped and starts a new thread;
 * stopGet stops the current poller and detaches its callback. Each pass reads the JSON fields CS,
 * MAC and TYPE. CS "2" ends with success and the TYPE value, and "0" or any value other than "1"
 * ends with failure. CS "1" keeps polling every 500 ms for up to 120 replies, and ten exceptions,
 * each followed by a 2-second pause, also end the loop.
 */
package com.mirobex.smartdevice.Utils;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GetDeviceState {
    private static GetRunnable getRunnable;

    public static void startGet(MessageCallback callback) {
        // The old thread leaves its loop at its next check. Its callback is not cleared here, so
        // it still makes its final report after the loop.
        if (getRunnable != null) getRunnable.isRun = false;
        getRunnable = new GetRunnable(callback);
        new Thread(getRunnable).start();
    }

    public static void stopGet() {
        if (getRunnable != null) {
            getRunnable.isRun = false;
            // With the callback nulled, every later report is skipped, both in the loop and after
            // it.
            getRunnable.callback = null;
        }
    }

    private static class GetRunnable implements Runnable {
        /**
         * volatile because the UI thread writes these fields and the polling thread reads them.
         */
        private volatile MessageCallback callback;
        private volatile boolean isRun = true;
        private int errorCount = 0;
        private int getCount = 0;

        private GetRunnable(MessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Held across passes so the final report uses the last parsed values; they stay empty
            // if no reply was ever parsed.
            String uid = "";
            String wifi_state_str = "";
            String device_type = "";
            while (errorCount < 10 && isRun) {
                try {
                    URL url = new URL("http://192.168.4.1/getwifiinfo.html");// 1.创建url对象
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();// 2.获取Httpurlconnection对象，同时设置一些属性，如请求方式、连接时间
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(2000);
                    // A non-200 reply counts toward neither limit; the loop waits 500 ms and tries
                    // again.
                    if (connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        byte[] buffer = new byte[4096];
                        // Only one read of at most 4096 bytes is parsed; if read returns -1, the
                        // String constructor throws and the pass counts as an error.
                        int n = in.read(buffer);
                        String data = new String(buffer, 0, n, "UTF-8");
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws when a key is missing, so a malformed reply also counts
                        // as an error.
                        wifi_state_str = jsonObject.getString("CS");
                        uid = jsonObject.getString("MAC");
                        device_type = jsonObject.getString("TYPE");
                        Log.d("SmartDevice", "device_id: " + uid + " CS:" + wifi_state_str);
                        if ("0".equals(wifi_state_str)) {
                            if (callback != null) callback.message(false, uid, wifi_state_str);
                            return;
                        } else if ("2".equals(wifi_state_str)) {
                            // On success, the third argument carries TYPE rather than CS.
                            if (callback != null) callback.message(true, uid, device_type);
                            return;
                        } else if ("1".equals(wifi_state_str)) {
                            getCount++;
                            // The 121st "1" reply ends with failure, after roughly 60 seconds of
                            // 500 ms pauses plus request time.
                            if (getCount > 120) {
                                if (callback != null) callback.message(false, uid, wifi_state_str);
                                return;
                            }
                        } else {
                            if (callback != null) callback.message(false, uid, wifi_state_str);
                            return;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.d("SmartDevice", "device_id: " + uid + " CS:" + e.getLocalizedMessage());
                    e.printStackTrace();
                    errorCount++;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Reached after ten errors or when isRun is cleared. For example, ten connection
            // errors before any reply give failure with an empty uid and an empty CS.
            if ("1".equals(wifi_state_str)) {
                if (callback != null) callback.message(true, uid, device_type);
            } else {
                if (callback != null) callback.message(false, uid, wifi_state_str);
            }
        }

    }


    public interface MessageCallback {
        /**
         * On success, the third argument holds the device type; on failure, it holds the CS value.
         */
        void message(boolean success, String uid, String extError);
    }
}
