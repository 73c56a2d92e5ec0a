/*
 * Drives MqttUtil.checkUpdate with update payloads stored in SPUtils under app_update and checks
 * the dialog it shows on an activity. The Before and After methods turn the static
 * Custom.isAppAutoUpdata flag on for each test and off afterwards, so it does not carry over to
 * other tests.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.common.content.Custom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MqttUtilTest {

    /** The build that updates itself, not through the app store (that one runs Firebase). */
    @Before
    public void selfUpdatingBuild() {
        Custom.isAppAutoUpdata = true;
    }

    @After
    public void storeBuild() {
        Custom.isAppAutoUpdata = false;
    }

    @Test
    public void newVersionFromMqttIsOfferedUntilIgnored() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // nothing received yet
        MqttUtil.checkUpdate(activity);
        // With no stored payload no dialog is created, so the latest dialog stays null.
        assertNull(ShadowDialog.getLatestDialog());

        // the MQTT service stores the payload of an update message
        SPUtils.put("app_update", "{\"version\":\"9.9.9\",\"versionCode\":99,\"content\":\"Fixes\",\"url\":\"http://app.vendor.example/a.apk\"}");
        MqttUtil.checkUpdate(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The payload's content field becomes the dialog's message text.
        assertEquals("Fixes", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // "Ignore this version" keeps it from being offered again
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        MqttUtil.checkUpdate(activity);
        assertNull(ShadowDialog.getLatestDialog());

        // a version not newer than the installed one is not offered
        SPUtils.put("app_update", "{\"version\":\"0.0.1\",\"versionCode\":0}");
        MqttUtil.checkUpdate(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
