/*
 * Shows a text field and an OK button; OK with trimmed non-empty text finishes with RESULT_OK and
 * that text under "scanResult".
 */
package pnv.pnv2.activity.cloudstorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import pnv.pnv2.client.R;

/**
 * Reads a coupon code for the coupon page and returns it as "scanResult". There is no camera
 * scanner here, so the code is typed in.
 */
public class CloudStorageCouponScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_scan);
        EditText code = findViewById(R.id.et_coupon_code);
        findViewById(R.id.bt_coupon_ok).setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            // Blank input is ignored and the screen stays open; leaving by back sets no result, so
            // the caller gets RESULT_CANCELED.
            if (TextUtils.isEmpty(text)) return;
            setResult(Activity.RESULT_OK, new Intent().putExtra("scanResult", text));
            finish();
        });
    }
}
