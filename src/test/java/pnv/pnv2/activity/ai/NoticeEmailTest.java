/*
 * Checks the notice-email flow for a signed-in test account. The bind screen submits an address
 * and closes, then AiRemindPresenter lists it and deletes it through a callback view. The list
 * callback counts its calls in lists, so each getPushInfo can be awaited by count. The same
 * BaseInfo, built from the user id, a camera UID and the stored token, is used for every call.
 */
package pnv.pnv2.activity.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.common.entity.BaseInfo;
import com.common.entity.EmailInfo;
import com.common.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.activity.ai.contract.AiRemindContract;
import pnv.pnv2.activity.ai.presenter.AiRemindPresenter;
import pnv.pnv2.activity.ai.view.BindNoticeEmailActivity;
import pnv.pnv2.activity.voicemagt.VoiceRecordTest;
import pnv.pnv2.bean.UserBean;

@RunWith(RobolectricTestRunner.class)
public class NoticeEmailTest {

    @Test
    public void anEmailAddedOnTheBindScreenIsListedUnverifiedAndCanBeRemoved() throws Exception {
        String userid = VoiceRecordTest.signIn("notice@test.example");
        // The token is read from SPUtils where the sign-in left it, falling back to an empty
        // string.
        BaseInfo bi = new BaseInfo(userid, "VSTA-100001-SIMAA", (String) SPUtils.get("token", ""));

        BindNoticeEmailActivity bind = Robolectric.buildActivity(BindNoticeEmailActivity.class,
                new Intent().putExtra("object", bi)).setup().get();
        ((EditText) bind.findViewById(pnv.pnv2.client.R.id.bind_notice_email_et)).setText("alerts@home.example");
        // The submit button sits in the pay library's title bar, hence that library's R class.
        bind.findViewById(com.pay.library.R.id.right_tv_btn).performClick();
        VoiceRecordTest.waitFor(bind::isFinishing);
        assertTrue(bind.isFinishing());

        final List<EmailInfo> shown = new ArrayList<>();
        final int[] lists = new int[1];
        final EmailInfo[] removed = new EmailInfo[1];
        // Only the email-list and delete callbacks are recorded; the user-info callback goes
        // unused here.
        AiRemindPresenter presenter = new AiRemindPresenter(new AiRemindContract.View() {
            @Override
            public void onSuccess(UserBean userInfos) {
            }

            @Override
            public void onSuccess(List<EmailInfo> user) {
                shown.clear();
                shown.addAll(user);
                lists[0]++;
            }

            @Override
            public void onDelSuccess(EmailInfo data) {
                removed[0] = data;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
        presenter.getPushInfo(bi);
        VoiceRecordTest.waitFor(() -> lists[0] == 1);
        assertEquals(1, shown.size());
        assertEquals("alerts@home.example", shown.get(0).email);
        // A newly added address comes back with type "0", the unverified state the test name
        // refers to.
        assertEquals("0", shown.get(0).type);

        // Deletion is awaited through onDelSuccess before listing again, so the second list
        // reflects it.
        presenter.delEmailInfo(bi, shown.get(0));
        VoiceRecordTest.waitFor(() -> removed[0] != null);
        presenter.getPushInfo(bi);
        VoiceRecordTest.waitFor(() -> lists[0] == 2);
        assertEquals(2, lists[0]);
        // Each list callback clears shown before refilling it, so an empty list leaves it at size
        // 0.
        assertEquals(0, shown.size());
    }
}
