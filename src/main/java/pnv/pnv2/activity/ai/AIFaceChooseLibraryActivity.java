/*
 * Mirrors one person's cached sample map into two parallel lists, ids and paths, which the grid
 * adapter reads by position. onResume reloads the lists from AiHelper's local map and asks the
 * camera to download all samples. A successful action 1000 notification for this camera and
 * nameIdAi reloads them again on the UI thread. A long press sends a delete for one sample id and
 * drops it from both lists at once, without waiting for the reply. onDestroy withdraws both
 * request kinds for this did.
 */
package pnv.pnv2.activity.ai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.ai.able.AiDealNotify;
import pnv.pnv2.mk.ai.core.AiConfig;
import pnv.pnv2.mk.ai.core.AiRequest;
import pnv.pnv2.mk.ai.data.NotifyAiBean;
import pnv.pnv2.mk.ai.helper.AiHelper;

/**
 * AI-一个人的样本照片库（did, name, pwd, nameIdAi）：显示已下载的样本并下载缺的，长按删除一张，
 * "添加" 去 AIDiscernEnterActivity 再录一张
 */
public class AIFaceChooseLibraryActivity extends Activity implements View.OnClickListener, AiDealNotify {
    private String did, name, pwd, nameIdAi;
    /**
     * ids and paths keep the same length and order; every add or remove touches both, because the
     * adapter indexes them together.
     */
    private final List<Integer> ids = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_face_library);
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        nameIdAi = intent.getStringExtra("nameIdAi");
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.bt_add).setOnClickListener(this);
        GridView grid = findViewById(R.id.gv_samples);
        grid.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return ids.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return ids.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when it is an ImageView; each cell fills its column and
                // is 300 px high.
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = paths.get(position);
                // A sample with no local file yet shows the placeholder; a later refresh after a
                // download can replace it.
                if (TextUtils.isEmpty(path)) {
                    iv.setImageResource(R.mipmap.ic_face_sample);
                } else {
                    // decodeFile runs on the UI thread at every bind and returns null for an
                    // unreadable file, which leaves the cell empty.
                    iv.setImageBitmap(BitmapFactory.decodeFile(path));
                }
                return iv;
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The removal is local and immediate. The delete request's outcome is not checked
                // here, and a later refresh rebuilds both lists from AiHelper's map.
                AiHelper.apply(request(AiConfig.AI_CMD.delete_sample)
                        .setDeleteSampleList(Collections.singletonList(ids.get(position))).build());
                ids.remove(position);
                paths.remove(position);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    private AiRequest.Builder request(AiConfig.AI_CMD cmd) {
        // Every request carries this camera's did and pwd and the person's nameIdAi, and reports
        // back to notify.
        return new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setListen(this).setNameId(nameIdAi).setCmd(cmd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached map is shown first so the grid fills at once; a successful download then
        // refreshes it through notify.
        refresh();
        AiHelper.apply(request(AiConfig.AI_CMD.download_sample_all).build());
    }

    private void refresh() {
        ids.clear();
        paths.clear();
        // Entries are added in the map's iteration order, which sets the grid order.
        for (Map.Entry<Integer, String> e : AiHelper.getAiDiscernSampleEffectiveMap(did, nameIdAi).entrySet()) {
            if (e.getKey() == 0) {
                continue; // 样本 0 是这个人的照片，不是样本
            }
            ids.add(e.getKey());
            paths.add(e.getValue());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notify(NotifyAiBean msg) {
        // Filters on did, action 1000, success and nameIdAi. The list change is posted to the UI
        // thread because the adapter must be updated there.
        if (did.equals(msg.getUid()) && msg.getAction() == 1000 && msg.isSuccess() && nameIdAi.equals(msg.getNameId())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.bt_add) {
            // Passes nameIdAi under the extra name nameId.
            Intent intent = new Intent(this, AIDiscernEnterActivity.class);
            intent.putExtra("did", did);
            intent.putExtra("name", name);
            intent.putExtra("pwd", pwd);
            intent.putExtra("nameId", nameIdAi);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AiHelper.removeRequest(did, AiConfig.AI_CMD.download_sample_all);
        AiHelper.removeRequest(did, AiConfig.AI_CMD.delete_sample);
    }
}
