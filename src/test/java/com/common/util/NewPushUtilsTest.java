/*
 * Follows one face's push settings from a device JSON, through storage per user and device by
 * NewPushUtils.updateInfo, to the intent that toAiRemind starts. Before any update the face
 * reports App only. After the update the face entry's flags decide the summary. The started intent
 * carries the push config for key 43, the device info and the face id as extras.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.entity.BaseInfo;
import com.common.entity.InfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewPushUtilsTest {

    @Test
    public void pushSettingsFromTheDeviceListReachTheSettingsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a face the user has not set up yet: app notification only
        assertEquals("App", NewPushUtils.getFacePushType(context, "face1", "u1", "VSTA000001"));

        // The face entry turns app off and email and SMS on, so the summary reads Email, SMS even
        // though the key-level app flag is true.
        JSONObject device = new JSONObject("{\"did\":\"VSTA000001\",\"type\":\"0\",\"info\":{\"name\":\"Door\","
                + "\"push_config\":[{\"key\":\"43\",\"app\":true,\"app_faceID\":[{\"faceID\":\"face1\",\"app\":false,"
                + "\"email\":true,\"sms\":true,\"app_voice\":\"push_voice_2\"}]}]}}");
        NewPushUtils.updateInfo(context, device, "u1");
        assertEquals("Email, SMS", NewPushUtils.getFacePushType(context, "face1", "u1", "VSTA000001"));
        // another account's copy is separate
        assertEquals("App", NewPushUtils.getFacePushType(context, "face1", "u2", "VSTA000001"));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Activity.class is passed as the target so the started intent can be read back from the
        // shadow.
        NewPushUtils.toAiRemind(activity, Activity.class, "43", "face1", "key", "u1", "VSTA000001");
        Intent started = shadowOf(activity).getNextStartedActivity();
        InfoBean.PushConfig pc = (InfoBean.PushConfig) started.getSerializableExtra("PushConfig");
        assertEquals("43", pc.getKey());
        InfoBean.PushConfig.app_faceID face = pc.getAppFaceID("face1");
        assertTrue(face.isEmail());
        // getVoiceText maps the stored push_voice_2 value to its display text.
        assertEquals("Alert tone 2", NewPushUtils.getVoiceText(context, face.getApp_voice()));
        assertEquals("VSTA000001", ((BaseInfo) started.getSerializableExtra("BaseInfo")).did);
        assertEquals("face1", started.getStringExtra("faceId"));
    }
}
