/*
 * Fallback BaseConfiguration that initPush installs for any pushType other than 0, 1 or 3;
 * checkPush returns false.
 */
package pnv.pnv2.push.configuration;

import android.content.Context;

import vstc2.push.BaseConfiguration;

public class NullConfiguration implements BaseConfiguration {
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
}
