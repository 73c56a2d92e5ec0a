/*
 * Shows a scrolling text page built in code, with the title and body taken from string resource
 * ids in the extras "title" and "id".
 */
package com.common.view;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 协议/说明页：标题为 extra "title"，正文为 extra "id"（都是字符串资源 id）
 */
public class ProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int title = getIntent().getIntExtra("title", 0);
        int content = getIntent().getIntExtra("id", 0);
        // 0 means the extra is missing, so the default title or an empty body remains.
        if (title != 0) {
            setTitle(title);
        }
        // 16 dp converted to pixels, for example 32 px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView text = new TextView(this);
        text.setPadding(pad, pad, pad, pad);
        if (content != 0) {
            text.setText(content);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
