/*
 * Checks that values written through MySharedPreferenceUtil and SPUtils reach the request fields
 * built by HttpUtils. It also checks that camera models go through the static getModel_Map cache
 * in LocalCameraData, backed by preferences.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.common.data.LocalCameraData;
import com.common.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySharedPreferenceUtilTest {

    @Test
    public void requestsCarryTheStoredUserAndToken() {
        Context context = RuntimeEnvironment.getApplication();
        MySharedPreferenceUtil.putString(context, "userid", "u42");
        // The token stored here comes back under the authkey field of the base JSON.
        SPUtils.put("token", "tok-1");

        JSONObject base = HttpUtils.getBaseJSON();
        assertEquals("u42", base.getString("userid"));
        assertEquals("tok-1", base.getString("authkey"));
        assertEquals("u42", HttpUtils.getUserid());
    }

    @Test
    public void cameraModelIsCachedAndReadBackFromDisk() {
        Context context = RuntimeEnvironment.getApplication();
        // The cache is static, so it is cleared first to keep entries from other tests out.
        LocalCameraData.getModel_Map.clear();
        MySharedPreferenceUtil.saveModel(context, "VSTA000001", "DB1");
        assertEquals("DB1", MySharedPreferenceUtil.getModel(context, "VSTA000001"));

        // after the cache entry is dropped the value comes from the file again
        MySharedPreferenceUtil.removeModel("VSTA000001");
        // Dropping the cache entry forces a read from the preference file, and that read refills
        // the cache, as the next assertion shows.
        assertEquals("DB1", MySharedPreferenceUtil.getModel(context, "VSTA000001"));
        assertEquals("DB1", LocalCameraData.getModel_Map.get("VSTA000001"));

        // an unknown camera gives "", a null id " "
        assertEquals("", MySharedPreferenceUtil.getModel(context, "VSTB000002"));
        assertEquals(" ", MySharedPreferenceUtil.getModel(context, null));
    }
}
