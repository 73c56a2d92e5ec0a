/*
 * Reads the remote's name, camera and kind from the intent, titles the screen with the name and
 * places the kind's learning page. Pages take this activity in their constructor, so they can
 * register their back-key callback; the close callback is static and shared by all instances.
 */
package pnv.pnv2.rzi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pnv.pnv2.client.R;

/**
 * Learning screen of a home-made IR remote: hosts the learning page of its kind (extra "type":
 * "Switch" for a switch, else a set-top box) for the remote "name" of camera "did" / "pwd".
 * Leaving the screen saves the learned library (CloseClickCallback); the back key is first
 * offered to the page (OnItemDeleteClickCallback, true = handled).
 */
public class DiyStudyActivity extends FragmentActivity {

    public interface CloseClickCallback {
        void actionClick();
    }

    public interface OnItemDeleteClickCallback {
        boolean OnItemClick();
    }

    /**
     * Static, so it outlives any one activity and stays set until replaced; every instance's back
     * runs the latest one.
     */
    private static CloseClickCallback closeCallback;
    /**
     * Per activity and cleared in onDestroy, so a page of a destroyed screen is not called.
     */
    private OnItemDeleteClickCallback itemCallback;

    public static void setCloseCallback(CloseClickCallback callback) {
        closeCallback = callback;
    }

    public void setOnItemClickCallback(OnItemDeleteClickCallback callback) {
        itemCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_study);
        String name = getIntent().getStringExtra("name");
        String did = getIntent().getStringExtra("did");
        String pwd = getIntent().getStringExtra("pwd");
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.diy_study_title)).setText(name);
        findViewById(R.id.diy_study_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager restores the page itself, so it is not built
        // again.
        if (savedInstanceState == null) {
            // Any kind but "Switch", null included, gets the set-top box page.
            Fragment page = newPage("Switch".equals(type) ? "SwitchStudyFragment" : "StbStudyFragment", name, did, pwd);
            // Without a page the container stays empty; title and back still work.
            if (page != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.diy_study_container, page).commit();
            }
        }
    }

    /**
     * The pages talk to the camera through the camera service, so they are found by name: a page
     * that is not part of this build gives null.
     */
    private Fragment newPage(String page, String name, String did, String pwd) {
        try {
            // Needs a public constructor taking name, did, pwd and this activity in that order;
            // any lookup or construction failure gives null.
            return (Fragment) Class.forName("pnv.pnv2.rzi.factory." + page)
                    .getConstructor(String.class, String.class, String.class, DiyStudyActivity.class)
                    .newInstance(name, did, pwd, this);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // A page that handles back (returns true) keeps the screen open and skips the close
        // callback.
        if (itemCallback != null && itemCallback.OnItemClick()) {
            return;
        }
        if (closeCallback != null) {
            // Runs before super, while the activity is still alive.
            closeCallback.actionClick();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        itemCallback = null;
    }
}
