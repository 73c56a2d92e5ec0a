/*
 * Stand-in for Firebase (com.google.firebase.FirebaseApp): initialising keeps the application
 * context, which the messaging stand-in uses to keep its token.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * This reads no options and always makes the app, unlike Firebase, which returns null when the
     * resources hold none.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context);
        }
        return instance;
    }

    /**
     * The app set up by initializeApp; throws before that, as Firebase does.
     */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
