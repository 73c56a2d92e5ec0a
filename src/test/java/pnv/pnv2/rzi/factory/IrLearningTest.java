/*
 * Drives DiyStudyActivity's learning screen against CameraLink, which answers learning requests on
 * its own thread. It then reads back the library file the screen saves when Back is pressed. The
 * file "stu_Fan" is read through Fileservice and decrypted with KeysUtil.desDecrypt, using the uid
 * and password joined by "::", which match the extras open() sends. CameraLink.settle is called
 * before results are read and after each test, so no camera answer is left pending.
 */
package pnv.pnv2.rzi.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.KeysUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pnv.pnv2.activity.camsetting.CameraLink;
import pnv.pnv2.client.R;
import pnv.pnv2.rzi.DiyStudyActivity;

@RunWith(RobolectricTestRunner.class)
public class IrLearningTest {

    private static final String DID = "VSTA-000001-ABCDE";

    private static ActivityController<DiyStudyActivity> open() {
        return open("Switch");
    }

    private static ActivityController<DiyStudyActivity> open(String type) {
        Intent start = new Intent().putExtra("name", "stu_Fan").putExtra("did", DID)
                .putExtra("pwd", "888888").putExtra("type", type);
        return Robolectric.buildActivity(DiyStudyActivity.class, start).setup();
    }

    private static String saved() throws Exception {
        // The key is DID + "::888888". Changing the password extra in open() needs the same change
        // here, or decryption uses a different key.
        return KeysUtil.desDecrypt(Fileservice.getInputstream("stu_Fan"), DID + "::888888");
    }

    /** The camera answers each learning request on its own thread and its answer closes the prompt: let that happen in this test. */
    @After
    public void settle() {
        CameraLink.settle();
    }

    @Test
    public void aLearnedKeyIsSavedOnLeavingAndKeptWhenTheLibraryIsLoadedAgain() throws Exception {
        // The camera is marked online so that the power key's learning request gets an answer.
        CameraLink.online(DID);
        ActivityController<DiyStudyActivity> first = open();
        first.get().findViewById(R.id.fscd_iv_power).performClick();
        assertEquals(first.get().getString(R.string.diy_study_todo), prompt());
        // the camera's IR blaster answers the code it learned
        CameraLink.settle();
        first.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved library is a ";"-separated list, and field 0 holds the code learned for the
        // power key.
        String code = saved().split(";")[0];
        // A learned code is "00FF" followed by four uppercase hex digits. The code is passed as
        // the failure message so a mismatch shows it.
        assertTrue(code, code.matches("00FF[0-9A-F]{4}"));
        // String.split drops trailing empty strings, so the count of 25 runs up to the last
        // non-empty field.
        assertEquals(25, saved().split(";").length);

        // a second visit loads the library and saves it back unchanged
        ActivityController<DiyStudyActivity> second = open();
        second.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The second visit learns nothing, so the power field survives the reload and the save
        // unchanged.
        assertEquals(code, saved().split(";")[0]);
    }

    private static String prompt() {
        // The prompt text sits in the bulb_id view of the latest AlertDialog, so each check reads
        // the prompt for the last key clicked.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bulb_id)).getText().toString();
    }

    @Test
    public void theSetTopBoxPromptNamesTheKeyBeingLearned() {
        DiyStudyActivity page = open("STB").get();
        page.findViewById(R.id.btn_powerr).performClick();
        assertTrue(prompt(), prompt().contains(" Power, "));
        // The up view is looked up before the btn1233 and btn5 clicks and clicked after them. The
        // last check therefore names Up, not 5.
        View up = page.findViewById(R.id.stb_up);
        page.findViewById(R.id.btn1233).performClick();
        page.findViewById(R.id.btn5).performClick();
        assertTrue(prompt(), prompt().contains(" 5, "));
        up.performClick();
        assertTrue(prompt(), prompt().contains(" Up, "));
    }
}
