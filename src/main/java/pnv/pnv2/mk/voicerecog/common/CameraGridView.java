/*
 * Vertical list of found cameras built from maps: the chained calls setData, setLayout, setText
 * and setListen prepare it, and show fills the count header and hides the view when there are no
 * cameras. Tapping a row passes that camera's "cameraid" to the listener.
 */
package pnv.pnv2.mk.voicerecog.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pnv.pnv2.client.R;

/**
 * 声波配置页底部：找到的摄像机（数量和每台的名称/UID），点一台回调 GridCallBack.bindCamera(uid)
 */
public class CameraGridView extends LinearLayout {
    private final List<Map<String, Object>> data = new ArrayList<>();
    private GridCallBack listen;
    /**
     * Shown in the header; set separately through setText, not taken from data's size.
     */
    private int count;

    public CameraGridView(Context context) {
        this(context, null);
    }

    public CameraGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CameraGridView setData(List<Map<String, Object>> list) {
        // Copies the given list so later changes to it do not reach this view; null leaves it
        // empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        return this;
    }

    /** 每台一行 */
    public CameraGridView setLayout() {
        // Rebuilds every row, so it must follow setData to show new cameras.
        removeAllViews();
        TextView header = new TextView(getContext());
        // The tag lets show find the header later.
        header.setTag("count");
        addView(header);
        for (Map<String, Object> camera : data) {
            final String uid = (String) camera.get("cameraid");
            Object name = camera.get("camera_name");
            TextView row = new TextView(getContext());
            row.setPadding(0, 12, 0, 12);
            // "Hall" with id X shows as "Hall (X)"; a missing or empty name shows the id alone.
            row.setText(name == null || name.toString().length() == 0 ? uid : name + " (" + uid + ")");
            row.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Read at tap time, so setListen may come before or after setLayout.
                    if (listen != null) {
                        listen.bindCamera(uid);
                    }
                }
            });
            addView(row);
        }
        return this;
    }

    public CameraGridView setText(int count) {
        this.count = count;
        return this;
    }

    public CameraGridView setListen(GridCallBack listen) {
        this.listen = listen;
        return this;
    }

    public void show() {
        TextView header = findViewWithTag("count");
        // Before setLayout there is no header, and the count is not shown.
        if (header != null) {
            header.setText(getResources().getString(R.string.voice_found_count, count));
        }
        // Hidden whenever data is empty, whatever count says.
        setVisibility(data.isEmpty() ? GONE : VISIBLE);
    }
}
