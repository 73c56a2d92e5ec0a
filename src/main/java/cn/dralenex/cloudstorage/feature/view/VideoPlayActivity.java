/*
 * Receives one GroupVideoInfo through its Intent, shows its time range as the title and its clip
 * keys in play order, and asks VideoPlayHelper to play the group from its start timestamp on the
 * GL surface. The helper reports back through the VideoPlayListener methods, which drive the
 * progress bar, a loading indicator and an error message; the helper is released when the screen
 * is destroyed.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.opengl.GLSurfaceView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.videoplay.VideoPlayHelper;
import cn.dralenex.cloudstorage.common.videoplay.VideoPlayListener;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one clip group ("groupVideoInfo") from its start through VideoPlayHelper, with its time
 * range, the time played and its playable clips in play order. Extras licenseKey, ish265 and
 * volume_bool are the player's settings.
 */
public class VideoPlayActivity extends BaseActivity<BasePresenter> implements VideoPlayListener {
    private GroupVideoInfo mGroupVideoInfo;
    private VideoPlayHelper mVideoPlayHelper;
    private ProgressBar mProgress;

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
        // Null when the extra is missing; initData then shows an empty clip list and starts no
        // playback.
        mGroupVideoInfo = (GroupVideoInfo) getIntent().getSerializableExtra("groupVideoInfo");
    }

    @Override
    protected void initView() {
        ImageButton back = findViewById(R.id.btn_back);
        back.setOnClickListener(v -> finish());
        mProgress = findViewById(R.id.video_play_pb_progress);
        GLSurfaceView video = findViewById(R.id.video_play_gl_video);
        // The helper is created here and used in initData and onDestroy, so both rely on initView
        // having run.
        mVideoPlayHelper = new VideoPlayHelper(video);
        mVideoPlayHelper.setVideoPlayListener(this);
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
            mVideoPlayHelper.playBatch(mGroupVideoInfo, mGroupVideoInfo.getStartTimestamp());
        }
        clips.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keys));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoPlayHelper.release();
    }

    @Override
    public void playReady(boolean ready, Throwable e) {
        // Only a failed start shows a message; the throwable is neither shown nor logged.
        if (!ready) showErrorMsg(R.string.cloud_storage_no_record);
    }

    @Override
    public void playFinished() {
        // Fills the bar to its current maximum when playback ends.
        mProgress.setProgress(mProgress.getMax());
    }

    @Override
    public void showLoading(boolean show) {
        // Showing and dismissing use the same "clip" tag, so they pair up.
        if (show) showLoading("clip");
        else dismissLoading("clip");
    }

    @Override
    public void updateVideoTimeInfo(int totalTime, int currentTime, int actualTime) {
        // Max is set before progress because ProgressBar clamps progress to its max: with an old
        // max of 100, a new total of 300 and a current time of 250, setting progress first would
        // leave it at 100.
        mProgress.setMax(totalTime);
        mProgress.setProgress(currentTime);
    }

    @Override
    public void updateDownload(boolean download, boolean stopped, boolean saved, int count, int total) {
    }
}
