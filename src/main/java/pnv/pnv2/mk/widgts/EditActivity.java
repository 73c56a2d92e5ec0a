/*
 * An activity whose layout is built in code: a phone-type field above one OK button, with the
 * activity as its click listener. onClick trims the entry and finishes with it as the result.
 * Leaving by back sets no result, so the caller sees a cancel.
 */
package pnv.pnv2.mk.widgts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of the emergency phone number: OK returns it as the extra "urgent_phone" with RESULT_OK
 * (an empty entry is not returned); back cancels.
 */
public class EditActivity extends Activity implements View.OnClickListener {

    private EditText phoneEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        phoneEt = new EditText(this);
        // The phone input type brings up a dial-pad keyboard.
        phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEt.setHint("Emergency phone number");
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        root.addView(phoneEt);
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // The entry is trimmed, so spaces around the number are not returned. An entry of only
        // spaces becomes empty and the screen stays open.
        String phone = phoneEt.getText().toString().trim();
        if (phone.isEmpty()) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("urgent_phone", phone));
        finish();
    }
}
