/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): hands
 * out a registration token made on this device and kept in shared preferences until it is
 * deleted; the next getToken after a delete makes a new one. There is no push server: messages
 * reach the app's FirebaseMessagingService when a test or the start runner starts it with one
 * (see FirebaseMessagingService). A deleted token is unregistered: a server that sends to it
 * hears so (isUnregistered).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessaging {

    private static final String PREFS = "firebase_messaging_standin";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private static final Set<String> unregistered = ConcurrentHashMap.newKeySet();

    public static boolean isUnregistered(String token) {
        return unregistered.contains(token);
    }

    /**
     * This never throws; without initializeApp the failure shows up later as a failed task from
     * getToken or deleteToken, whereas Firebase's getInstance throws at once.
     */
    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        Task<String> task = new Task<>();
        try {
            SharedPreferences prefs = prefs();
            synchronized (this) {
                String token = prefs.getString(KEY_TOKEN, null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "")
                            + ":" + UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_TOKEN, token).apply();
                }
                task.setResult(token);
            }
        } catch (IllegalStateException e) {
            task.setException(e);
        }
        return task;
    }

    public Task<Void> deleteToken() {
        Task<Void> task = new Task<>();
        try {
            synchronized (this) {
                String token = prefs().getString(KEY_TOKEN, null);
                if (token != null) {
                    unregistered.add(token);
                }
                prefs().edit().remove(KEY_TOKEN).apply();
            }
            task.setResult(null);
        } catch (IllegalStateException e) {
            task.setException(e);
        }
        return task;
    }

    private SharedPreferences prefs() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
