/*
 * Stores the running instance in a static field during onCreate; before that, both getters return
 * null.
 */
package com.common.app;

import android.app.Application;
import android.content.Context;

/**
 * Application 基类：onCreate 之后可静态取得正在运行的应用及其 Context。
 */
public class BaseCApplication extends Application {

    private static BaseCApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so code running inside super.onCreate still sees null.
        app = this;
    }

    public static BaseCApplication getApp() {
        return app;
    }

    public static Context getContextBase() {
        return app == null ? null : app.getApplicationContext();
    }
}
