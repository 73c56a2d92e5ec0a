/*
 * Checks two voice pickers that return a choice to their caller. The style picker returns the
 * tapped row's position. The push-sound picker creates a notification channel for the chosen sound
 * and returns its file name and channel id when back is tapped. Both tests share `tapRow` to lay
 * out the list and click a bound row.
 */
package pnv.pnv2.activity.voicemagt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pnv.pnv2.activity.voicemagt.view.VoiceLocaPushActivity;
import pnv.pnv2.activity.voicemagt.view.VoiceStylesActivity;

@RunWith(RobolectricTestRunner.class)
public class VoicePickersTest {

    /**
     * Measures and lays out the list so view holders exist. It idles the looper once so binding
     * completes, then clicks the row, then idles again so work posted by the click runs before the
     * asserts.
     */
    private static void tapRow(Activity act, int listId, int row) {
        RecyclerView list = act.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStylePickerReturnsTheTappedStyle() {
        VoiceStylesActivity act = Robolectric.buildActivity(VoiceStylesActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        tapRow(act, pnv.pnv2.client.R.id.voice_styles_rlv, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // A default of -1 keeps a missing extra apart from the expected position 1.
        assertEquals(1, shadowOf(act).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void thePushSoundPickerReturnsTheChosenSoundAndMakesItsChannel() {
        // The picker starts from file name "0" and channel "default", so tapping row 3 is a change
        // to a different sound.
        Intent in = new Intent().putExtra("key", "43").putExtra("fileName", "0").putExtra("channelId", "default");
        VoiceLocaPushActivity act = Robolectric.buildActivity(VoiceLocaPushActivity.class, in).setup().get();
        tapRow(act, pnv.pnv2.client.R.id.voice_loca_push_rlv, 3);
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        // Row 3 gives the channel id "push_voice_3_2f", whose sound is the raw resource of the
        // same name in the app package.
        assertEquals("android.resource://pnv.pnv2.client/raw/push_voice_3_2f",
                String.valueOf(nm.getNotificationChannel("push_voice_3_2f").getSound()));

        act.findViewById(com.pay.library.R.id.left_btn).performClick();
        Intent out = shadowOf(act).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // The returned file name is the localized `push_voice_3` label plus "_2f.wav", not the raw
        // resource name.
        assertEquals(act.getString(pnv.pnv2.client.R.string.push_voice_3) + "_2f.wav", out.getStringExtra("fileName"));
        assertEquals("push_voice_3_2f", out.getStringExtra("channelId"));
    }
}
