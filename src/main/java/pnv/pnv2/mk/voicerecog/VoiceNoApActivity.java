/*
 * Help page for the no-router case of the sound-wave setup; it shows only a title and text.
 */
package pnv.pnv2.mk.voicerecog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import pnv.pnv2.client.R;

/**
 * 声波配置的说明页：No router
 */
public class VoiceNoApActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared step layout; only its title and text are filled in.
        setContentView(R.layout.activity_add_step);
        ((TextView) findViewById(R.id.add_step_title)).setText(R.string.voice_noap_title);
        ((TextView) findViewById(R.id.add_step_content)).setText(R.string.voice_noap_content);
    }
}
