/*
 * Hosts a SocketFragment built from the intent's sceneName, mac and devname extras, with a back
 * button that closes the screen and an add button. The add button runs the callback registered
 * through setOnAddClickCallback, then reports RESULT_OK and finishes. The callback must therefore
 * be set before the user taps add.
 */
package pnv.pnv2.smart;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import pnv.pnv2.client.R;
import pnv.pnv2.fragment.SocketFragment;

/**
 * Adds one step to the scene "sceneName": the page of the device ("mac", "devname") lets the user
 * choose its action, and "add" stores it.
 */
public class AddSceneActivity extends FragmentActivity {

    public interface OnAddClickCallback {
        void OnClick();
    }

    private OnAddClickCallback onAddClickCallback;

    public void setOnAddClickCallback(OnAddClickCallback callback) {
        onAddClickCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        findViewById(R.id.add_scene_back).setOnClickListener(v -> finish());
        findViewById(R.id.add_scene_add).setOnClickListener(v -> {
            if (onAddClickCallback != null) {
                onAddClickCallback.OnClick();
            }
            setResult(RESULT_OK);
            finish();
        });
        // This runs only on a first creation. After recreation the fragment manager restores the
        // existing SocketFragment, and a new one would replace it and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.add_scene_container,
                    new SocketFragment(getIntent().getStringExtra("sceneName"),
                            getIntent().getStringExtra("mac"), getIntent().getStringExtra("devname")))
                    .commit();
        }
    }
}
