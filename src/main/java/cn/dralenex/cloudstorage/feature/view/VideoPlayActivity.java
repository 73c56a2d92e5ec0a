package cn.dralenex.cloudstorage.feature.view;

import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one clip group ("groupVideoInfo"): its time range and its playable clips in play order.
 * Extras licenseKey, ish265 and volume_bool are the player's settings.
 */
public class VideoPlayActivity extends BaseActivity<BasePresenter> {
    private GroupVideoInfo mGroupVideoInfo;

    @Override
    protected void initSystemParams() {
        setTheme(CSM.theme());
        super.initSystemParams();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_video_play;
    }

    @Override
    protected void initInjector() {
        mGroupVideoInfo = (GroupVideoInfo) getIntent().getSerializableExtra("groupVideoInfo");
    }

    @Override
    protected void initView() {
        ImageButton back = findViewById(R.id.btn_back);
        back.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        TextView title = findViewById(R.id.tv_title);
        ListView clips = findViewById(R.id.video_play_lv_clips);
        List<String> keys = new ArrayList<>();
        if (mGroupVideoInfo != null) {
            title.setText(mGroupVideoInfo.getStartAndEndTime());
            for (GroupVideoInfo.Original original : mGroupVideoInfo.fullSortOriginals()) {
                keys.add(original.getKey());
            }
        }
        clips.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keys));
    }
}
