/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService).
 * A message is delivered by starting the app's service with an Intent whose extras hold it (see
 * RemoteMessage for the keys), e.g. Robolectric.buildService(MyService.class, intent).create()
 * .startCommand(0, 1) in a test. onMessageReceived runs at once on the starting thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Messages run through onMessageReceived at once on the thread that starts the service; Firebase
 * itself calls onMessageReceived on a background thread.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
