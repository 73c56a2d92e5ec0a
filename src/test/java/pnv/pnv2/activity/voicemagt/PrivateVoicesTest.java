/*
 * Stores a recorded voice in the private cloud as the record screen does, then checks that the
 * management presenter lists it by name and that long-press delete removes it. One host activity
 * supplies the context for both presenters, the adapter and the `RecyclerView`. Each presenter's
 * contract view is an anonymous class that only writes into local arrays, which the shared
 * `waitFor` polls. The order matters: upload, list, lay out, long-press, delete, list again.
 */
package pnv.pnv2.activity.voicemagt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.activity.voicemagt.adapter.VoiceMagtAdapter;
import pnv.pnv2.activity.voicemagt.contract.VoiceMagtContract;
import pnv.pnv2.activity.voicemagt.contract.VoiceRecordContract;
import pnv.pnv2.activity.voicemagt.entity.VoiceEntity;
import pnv.pnv2.activity.voicemagt.presenter.VoiceMagtPresenter;
import pnv.pnv2.activity.voicemagt.presenter.VoiceRecordPresenter;
import pnv.pnv2.activity.voicemagt.util.AudioUtil;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class PrivateVoicesTest {

    /**
     * Depth-first search from `v` for the first `TextView`, in child order, whose text equals
     * `text`. It returns null when none matches, so a missing label leads to a
     * `NullPointerException` at the call site.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void aSavedVoiceIsListedByItsNameAndALongPressDeletesItFromTheCloud() throws Exception {
        // `signIn` also starts the stub server, which the upload and list calls below need.
        VoiceRecordTest.signIn("voices@test.example");
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a voice saved to the cloud the way the record screen saves it
        File pcm = new File(host.getCacheDir(), "pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(new byte[1600]);
        }
        // The host is passed to `getInstance` before `setAudioFile` gives the output path that
        // `EncodeG711WAV` writes to.
        AudioUtil.getInstance(host);
        NativeCaller.EncodeG711WAV(pcm.getPath(), AudioUtil.setAudioFile("front door"));
        final boolean[] uploaded = new boolean[1];
        new VoiceRecordPresenter(new VoiceRecordContract.View() {
            public void accept(boolean b) { }
            public void shwoProgress() { }
            public void cancelProgress() { }
            public void uploadSucces() { uploaded[0] = true; }
            public void uploadFailure() { }
            public Context getContext() { return host; }
        }).getVoicetoken(HttpUtils.getUserid(), HttpUtils.getToken());
        // The shared `waitFor` never asserts, so a failed upload only shows up through the list
        // assert later.
        VoiceRecordTest.waitFor(() -> uploaded[0]);

        // The list is the same object the adapter holds. `onSucces` replaces its contents in
        // place, so the adapter sees the new rows after `notifyDataSetChanged`.
        final List<VoiceEntity> list = new ArrayList<>();
        final int[] deleted = {-1};
        final int[] emptyLists = {0};
        VoiceMagtPresenter presenter = new VoiceMagtPresenter(new VoiceMagtContract.View() {
            public void onSucces(int type, List<VoiceEntity> l) { list.clear(); list.addAll(l); }
            public void onError(String msg) { }
            public void onDelSucces(int position) { deleted[0] = position; }
            public void shwoProgress() { }
            public void cancelProgress() { emptyLists[0]++; }
            public Context getContext() { return host; }
        });
        // The device id, 7 and the no-op play callback are passed as given; only listing and
        // deleting are exercised.
        VoiceMagtAdapter adapter = new VoiceMagtAdapter(list, "VSTA-100001-SIMAA", 7, (url, file) -> { }, presenter, host);
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        host.setContentView(rv);
        presenter.getVoiceList(0);
        VoiceRecordTest.waitFor(() -> !list.isEmpty());
        assertEquals("front door", list.get(0).getNameT());

        // The rows arrived after the adapter was attached, so it must be told before layout binds
        // them.
        adapter.notifyDataSetChanged();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // A long press on the first row opens a dialog. Its delete button is found by the text of
        // the `smart_delete_camera` string.
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(pnv.pnv2.client.R.string.smart_delete_camera)).performClick();
        // `onDelSucces` reports the adapter position that was removed, which is 0 for the only
        // row.
        VoiceRecordTest.waitFor(() -> deleted[0] == 0);
        assertEquals(0, deleted[0]);

        presenter.getVoiceList(0);
        VoiceRecordTest.waitFor(() -> emptyLists[0] == 1);
        assertEquals(1, emptyLists[0]);
    }
}
