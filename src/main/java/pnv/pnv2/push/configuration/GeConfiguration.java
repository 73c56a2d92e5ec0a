/*
 * Implements BaseConfiguration for push type 0, the provider ConfigurationManager sets up in its
 * constructor and in initPush. Beyond the interface methods it offers service registration, push
 * start, token and alias calls, which GeConfig reaches by casting after an instanceof check.
 */
package pnv.pnv2.push.configuration;

import android.content.Context;

import com.common.util.LogUtils;

import vstc2.push.BaseConfiguration;

public class GeConfiguration implements BaseConfiguration {
    @Override
    public void registerPush(Context context) {
    }

    @Override
    public void unRegisterPush(Context context) {
    }

    @Override
    public boolean checkPush(Context context) {
        return false;
    }

    public void registerIntentService(Context context) {
    }

    public void registerService(Context context) {
        LogUtils.i("initializing sdk...");
    }

    public void turnOnPush(Context context) {
    }

    public String getToken(Context context) {
        String token = "";

        return token;
    }

    public void bindAlias(Context context, String theUid) {
    }



}
