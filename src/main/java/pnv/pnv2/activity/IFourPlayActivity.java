/*
 * Shows the online cameras four to a page in a swipeable grid, and keeps only the visible page
 * streaming. onCreate builds a sorted list of online cameras from the shared cache (getDate) and
 * splits it into pages and fragments (groupCameraDidToPlay). It then starts streams for the first
 * page; selecting a page starts its streams and stops every other page's, and the pager stops a
 * page's streams when it destroys that page. Frames come in through setVideoData and the
 * PLAYER_STREAM handler message, and go to the listener at the current page's index in the static
 * list filled by setRefreshVideoInterface. onResume binds BridgeService and registers this
 * activity with it, and exitActivity undoes this and stops streaming before the screen closes.
 */
package pnv.pnv2.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.bean.CameraShowBean;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.meldelix.decode.GLFrameSurfaceListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.client.R;
import pnv.pnv2.fragment.FourPlayFragment;
import pnv.pnv2.mk.cameraplay.CameraPlayActivity;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.utils.Tools;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.ScreenSensorUtils;
import pnv.pnv2.utils.ToastUtils;
import pnv.pnv2.utilss.CameraEntity;
import pnv.pnv2.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

/**
 * Both GLFrameSurfaceListener callbacks are empty here; video reaches the pages through
 * setVideoData and vHandler instead.
 */
public class IFourPlayActivity extends FragmentActivity implements GLFrameSurfaceListener {
    public ArrayList<Map<String, Object>> listItems = new ArrayList<>();
    /**
     * Static so the static goPlayActivity can start activities and read preferences; it holds
     * whichever instance ran onCreate last.
     */
    private static Context mContext;
    private RelativeLayout af_back_relative;
    private BridgeService mBridgeService;
    private ViewPager viewpager;
    /**
     * Online cameras in display order: installed ones first, each group newest first by set-up
     * time. Pages are cut from this list in runs of four.
     */
    private List<CameraEntity> cameraEntities = new ArrayList<>();
    /**
     * Online cameras in cache order with duplicate DIDs dropped; getDate sorts this into
     * cameraEntities.
     */
    private List<CameraEntity> cameraEntitiesBackUp = new ArrayList<>();
    private boolean isBind = false;
    /**
     * Stays 0 here; it only picks the first page's cameras in onCreate, while the pager tracks the
     * real current page.
     */
    private int currentPage = 0;
    /**
     * Prefix of the preferences file that getMultiStreamValue reads, so it must be loaded before
     * any stream starts.
     */
    private String userId = "";
    /**
     * Message codes for vHandler; CHECK_SENSOR deliberately falls through into the PLAYER_STREAM
     * frame handling.
     */
    private final int CHECK_SENSOR = 10;
    private final int PLAY_HANDLER = 11;
    private final int PLAYER_STREAM = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws because the
        // content has already been added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fourplay);
        BaseApplication.getInstance().addActivity(this);
        mContext = IFourPlayActivity.this;

        // Must exist before groupCameraDidToPlay, which appends one fragment per page to it.
        fragments = new ArrayList<Fragment>();
        if (fragments.size() > 0)
            fragments.clear();

        // Order matters: getDate fills cameraEntities, grouping reads it, and the pager adapter
        // reads the fragments grouping produced.
        getDate();//获取在线摄像机并排序
        userId = MySharedPreferenceUtil.getString(mContext, "userid", "dralenex");
        groupCameraDidToPlay();
        // With no online camera, none of the grouping loops run and pageUid stays empty. Returning
        // here keeps pageUid.get(0) from giving a null page list below.
        if (pageUid.size() == 0) {
            ToastUtils.showToast(mContext, com.common.R.string.no_conntect_carema);
            finish();
            return;
        }
        viewpager = (ViewPager) findViewById(R.id.pfull_viewpager);
        cPageCamera = pageUid.get(currentPage);// 第一页的摄像机集合
        viewpager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Keeps every page alive off screen. For example, 6 cameras give 6/4+1 = 2, the same as
        // the page count, so destroyItem rarely has to stop streams.
        if (cameraEntities.size() % 4 == 0) {
            viewpager.setOffscreenPageLimit(cameraEntities.size() / 4);
        } else {
            viewpager.setOffscreenPageLimit(cameraEntities.size() / 4 + 1);
        }
        startCameraStream();

        af_back_relative = (RelativeLayout) findViewById(R.id.af_back_relative);
        af_back_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
                finish();
            }
        });
    }

    /**
     * Builds cameraEntities in two passes. Online entries from the cache go into
     * cameraEntitiesBackUp, without duplicates. That list is then split by the installed flag, and
     * each group is sorted newest first by set-up time, with the installed group placed first.
     */
    private void getDate() {
        ArrayList<Map<String, Object>> listItems2 = new ArrayList<>();
        listItems2 = LocalCameraData.listItems; //获取缓存中的摄像机
        if (listItems2 != null && listItems2.size() > 0) {
            for (int i = 0; i < listItems2.size(); i++) {//只取在线的（pppp_status = 2）
                Map<String, Object> map = listItems2.get(i);
                // Each cached entry must carry an Integer under pppp_status; only status 2, marked
                // online, is kept.
                int status = (Integer) map.get("pppp_status");
                if (status == 2) {//在线
                    AddCamera((String) map.get("camera_name"),
                            (String) map.get("cameraid"),
                            (String) map.get("camera_user"),
                            (String) map.get("camera_pwd"));
                }
            }
        }
        // Rebuilt from scratch, because everything in it is derived from cameraEntitiesBackUp.
        cameraEntities.clear();
        Map<String, CameraEntity> cameraEntitiesSet = new HashMap<>();
        Map<String, CameraEntity> cameraEntitiesSet2 = new HashMap<>();
        ArrayList<CameraShowBean> cameraShowBeanSet = new ArrayList<>();
        ArrayList<CameraShowBean> cameraShowBeanSet2 = new ArrayList<>();
        for (int i = 0; i < cameraEntitiesBackUp.size(); i++) {
            String uid = cameraEntitiesBackUp.get(i).getCameraDid(); //摄像机的uid
            long time = MySharedPreferenceUtil.getDeviceInformationLong(mContext,
                    uid, "device_set_up_time");//摄像机的安装时间
            if (MySharedPreferenceUtil.getDeviceInformationBoloean(mContext,
                    uid, "device_set_up_flag")) {//是否已安装
                // A missing set-up time falls back to the list index. For example, installed
                // cameras with times 100, 0 and 300 at indexes 0, 1 and 2 get keys 100, 1 and 300,
                // and sort to 300, 100, 1.
                if (time == 0) {
                    time = i;
                }

                // Keyed by DID so the sorted CameraShowBean list can be mapped back to entities;
                // AddCamera's duplicate check keeps each key unique.
                cameraEntitiesSet.put(uid, cameraEntitiesBackUp.get(i));
                cameraShowBeanSet.add(new CameraShowBean(uid, time));
            } else {
                if (time == 0) {
                    time = i;
                }
                cameraEntitiesSet2.put(uid, cameraEntitiesBackUp.get(i));
                cameraShowBeanSet2.add(new CameraShowBean(uid, time));
            }
        }
        cameraShowBeanSet = sortA(cameraShowBeanSet);
        cameraShowBeanSet2 = sortA(cameraShowBeanSet2);

        ArrayList<CameraEntity> myList = new ArrayList<>();
        for (int i = 0; i < cameraShowBeanSet.size(); i++) {
            myList.add(cameraEntitiesSet.get(cameraShowBeanSet.get(i).getUid()));
        }
        // Installed cameras go in first, so they fill the earliest pages.
        cameraEntities.addAll(myList);

        myList = new ArrayList<>();
        for (int i = 0; i < cameraShowBeanSet2.size(); i++) {
            myList.add(cameraEntitiesSet2.get(cameraShowBeanSet2.get(i).getUid()));
        }
        cameraEntities.addAll(myList);

        try {
            for (int i = 0; i < cameraEntities.size(); i++) {
                LogTools.debug("play", "add on line camera：*sort* tempUid="
                        + cameraEntities.get(i).getCameraDid()
                        + ", tempName=" + cameraEntities.get(i).getCameraName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the list in place, largest time first, because the comparator returns 1 when the
     * second bean's time is greater; it returns the same list object it was given.
     */
    private ArrayList<CameraShowBean> sortA(ArrayList<CameraShowBean> s) {
        Collections.sort(s, new Comparator<CameraShowBean>() {
            @Override
            public int compare(CameraShowBean s, CameraShowBean t1) {
                if (t1.getTime() - s.getTime() > 0)
                    return 1;
                else if (t1.getTime() - s.getTime() < 0)
                    return -1;
                return 0;
            }
        });
        return s;
    }

    /**
     * Appends an online camera to cameraEntitiesBackUp unless its DID is already there, so a DID
     * that appears twice in the cache is only listed once. New entries start with type -1 and
     * status 0.
     */
    private void AddCamera(String cameraName, String cameraid2,
                           String cameraUser, String cameraPwd) {
        if (cameraEntitiesBackUp != null && cameraEntitiesBackUp.size() > 0) {
            for (int i = 0; i < cameraEntitiesBackUp.size(); i++) {
                if (cameraEntitiesBackUp.get(i).getCameraDid().equals(cameraid2)) {
                    return;
                } else {
                    continue;
                }
            }
        }
        CameraEntity cameraEntity = new CameraEntity();
        cameraEntity.setCameraName(cameraName);
        cameraEntity.setCameraDid(cameraid2);
        cameraEntity.setCameraUser(cameraUser);
        cameraEntity.setCameraPwd(cameraPwd);
        cameraEntity.setCameraType(-1);
        cameraEntity.setCameraStatus(0);

        cameraEntitiesBackUp.add(cameraEntity);
        LogTools.debug("play", "add on line camera：did=" + cameraid2 + ", name=" + cameraName);
    }

    /**
     * Splits cameraEntities into pages of up to four cameras. Each page is stored in pageUid under
     * its page index and gets a matching FourPlayFragment, so fragment position, pager position
     * and pageUid key always agree. For example, 6 cameras give page 0 with cameras 0 to 3 and
     * page 1 with cameras 4 and 5.
     */
    private void groupCameraDidToPlay() {
        LogTools.debug("play", "对摄像机分页：开始 size=" + cameraEntities.size());
        pageUid = new HashMap<Integer, ArrayList<CameraEntity>>();
        // Every page is full; for an empty list, 0/4 loops run and nothing is added.
        if (cameraEntities.size() % 4 == 0) {//刚好整除
            LogTools.debug("play", "对摄像机分页：4整除");
            for (int i = 0; i < (cameraEntities.size() / 4); i++) {
                ArrayList<CameraEntity> mCameras = new ArrayList<CameraEntity>();

                mCameras.add(cameraEntities.get(0 + i * 4));
                mCameras.add(cameraEntities.get(1 + i * 4));
                mCameras.add(cameraEntities.get(2 + i * 4));
                mCameras.add(cameraEntities.get(3 + i * 4));
                pageUid.put(i, mCameras);//分组摄像机

                fragments.add(new FourPlayFragment(
                        cameraEntities.get(0 + i * 4).getCameraDid(),
                        cameraEntities.get(1 + i * 4).getCameraDid(),
                        cameraEntities.get(2 + i * 4).getCameraDid(),
                        cameraEntities.get(3 + i * 4).getCameraDid(),
                        i));
            }
        } else {//不能整除
            // The three remainder branches repeat the full-page loop and then add a last, short
            // page under key size/4 holding the one, two or three leftover cameras.
            if (cameraEntities.size() % 4 == 1) {
                LogTools.debug("play", "对摄像机分页：4不整除, 1 & 5");
                for (int i = 0; i < (cameraEntities.size() / 4); i++) {
                    ArrayList<CameraEntity> mCameras = new ArrayList<CameraEntity>();
                    mCameras.add(cameraEntities.get(0 + i * 4));
                    mCameras.add(cameraEntities.get(1 + i * 4));
                    mCameras.add(cameraEntities.get(2 + i * 4));
                    mCameras.add(cameraEntities.get(3 + i * 4));
                    pageUid.put(i, mCameras);

                    fragments.add(new FourPlayFragment(
                            cameraEntities.get(0 + i * 4).getCameraDid(),
                            cameraEntities.get(1 + i * 4).getCameraDid(),
                            cameraEntities.get(2 + i * 4).getCameraDid(),
                            cameraEntities.get(3 + i * 4).getCameraDid(),
                            i));
                }
                ArrayList<CameraEntity> mCameras = new ArrayList<CameraEntity>();
                mCameras.add(cameraEntities.get(cameraEntities.size() - 1));
                pageUid.put(cameraEntities.size() / 4, mCameras);

                // "0" fills each empty slot of the four-slot fragment; pageUid holds only the real
                // cameras, so stream start and stop never see the placeholder.
                fragments.add(new FourPlayFragment(
                        cameraEntities.get(cameraEntities.size() - 1).getCameraDid(),
                        "0",
                        "0",
                        "0",
                        cameraEntities.size() / 4));
            }
            if (cameraEntities.size() % 4 == 2) {
                LogTools.debug("play", "对摄像机分页：4不整除, 2 & 6");
                for (int i = 0; i < (cameraEntities.size() / 4); i++) {
                    ArrayList<CameraEntity> mCameras = new ArrayList<CameraEntity>();
                    mCameras.add(cameraEntities.get(0 + i * 4));
                    mCameras.add(cameraEntities.get(1 + i * 4));
                    mCameras.add(cameraEntities.get(2 + i * 4));
                    mCameras.add(cameraEntities.get(3 + i * 4));
                    pageUid.put(i, mCameras);

                    fragments.add(new FourPlayFragment(
                            cameraEntities.get(0 + i * 4).getCameraDid(),
                            cameraEntities.get(1 + i * 4).getCameraDid(),
                            cameraEntities.get(2 + i * 4).getCameraDid(),
                            cameraEntities.get(3 + i * 4).getCameraDid(),
                            i));
                }
                ArrayList<CameraEntity> mCameras = new ArrayList<CameraEntity>();
                mCameras.add(cameraEntities.get(cameraEntities.size() - 2));
                mCameras.add(cameraEntities.get(cameraEntities.size() - 1));
                pageUid.put(cameraEntities.size() / 4, mCameras);

                fragments.add(new FourPlayFragment(
                        cameraEntities.get(cameraEntities.size() - 2).getCameraDid(),
                        cameraEntities.get(cameraEntities.size() - 1).getCameraDid(),
                        "0",
                        "0",
                        cameraEntities.size() / 4));
            }
            if (cameraEntities.size() % 4 == 3) {
                LogTools.debug("play", "对摄像机分页：4不整除, 3 & 7");
                for (int i = 0; i < (cameraEntities.size() / 4); i++) {
                    ArrayList<CameraEntity> mCameras = new ArrayList<CameraEntity>();
                    mCameras.add(cameraEntities.get(0 + i * 4));
                    mCameras.add(cameraEntities.get(1 + i * 4));
                    mCameras.add(cameraEntities.get(2 + i * 4));
                    mCameras.add(cameraEntities.get(3 + i * 4));
                    pageUid.put(i, mCameras);

                    fragments.add(new FourPlayFragment(
                            cameraEntities.get(0 + i * 4).getCameraDid(),
                            cameraEntities.get(1 + i * 4).getCameraDid(),
                            cameraEntities.get(2 + i * 4).getCameraDid(),
                            cameraEntities.get(3 + i * 4).getCameraDid(),
                            i));
                }
                ArrayList<CameraEntity> mCameras = new ArrayList<CameraEntity>();
                mCameras.add(cameraEntities.get(cameraEntities.size() - 3));
                mCameras.add(cameraEntities.get(cameraEntities.size() - 2));
                mCameras.add(cameraEntities.get(cameraEntities.size() - 1));
                pageUid.put(cameraEntities.size() / 4, mCameras);

                fragments.add(new FourPlayFragment(
                        cameraEntities.get(cameraEntities.size() - 3).getCameraDid(),
                        cameraEntities.get(cameraEntities.size() - 2).getCameraDid(),
                        cameraEntities.get(cameraEntities.size() - 1).getCameraDid(),
                        "0",
                        cameraEntities.size() / 4));
            }
        }
        LogTools.debug("play", "对摄像机分页：结束 分组=" + pageUid.size());
    }

    private List<Fragment> fragments;
    private HashMap<Integer, ArrayList<CameraEntity>> pageUid;
    private static List<CameraEntity> cPageCamera;

    /**
     * Serves the prebuilt fragments by position and stops a page's live streams when the pager
     * destroys that page.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns null when there are no fragments; getCount then reports 0 pages, so the
            // pager does not request one.
            if (fragmentList == null || fragmentList.size() == 0)
                return null;
            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogTools.debug("play", "current fragment：position=" + position);
            // Relies on pageUid having a key for every position the adapter serves, which
            // groupCameraDidToPlay guarantees.
            List<CameraEntity> mCameras = pageUid.get(position);//分组摄像机
            int size = mCameras.size();
            for (int i = 0; i < size; i++) {
                NativeCaller.StopPPPPLivestream(mCameras.get(i).getCameraDid());
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Makes the selected page the only streaming page: it starts streams for that page's
         * cameras and stops streams for every other page. Walking all pages, instead of just the
         * previous one, also covers jumps of more than one page.
         */
        @Override
        public void onPageSelected(int arg0) {
            LogTools.debug("play", "current fragment：index=" + arg0);
            for (int i = 0; i < pageUid.size(); i++) {
                if (i == arg0) {
                    // cPageCamera is updated before startCameraStream, because that method reads
                    // only this field.
                    cPageCamera = pageUid.get(arg0);// 打开当前页
                    startCameraStream();
                } else {
                    List<CameraEntity> mCameras = pageUid.get(i);//分组摄像机
                    int size = mCameras.size();
                    for (int j = 0; j < size; j++) {
                        NativeCaller.StopPPPPLivestream(mCameras.get(j).getCameraDid());
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // isBind only becomes true in onServiceConnected, so this binds on each resume until the
        // connection is reported.
        if (!isBind) {
            Intent intent = new Intent();
            intent.setClass(mContext, BridgeService.class);
            bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the sensor polling and the screen sensor while the screen is not in front; onStop
        // does the same.
        setCheckSensorTimer(false);
        ScreenSensorUtils.INSTANCE.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setCheckSensorTimer(false);
        ScreenSensorUtils.INSTANCE.stop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same teardown as the back button, and super then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Teardown order: listeners are cleared first, so that a late PLAYER_STREAM message finds size
     * 0 and refreshes nothing. Then the current page's streams stop, and the service is unbound
     * and told to drop this screen.
     */
    private void exitActivity() {
        LogTools.e("exit four view");
        listRefreshVideoInterface.clear();
        stopCameraStream();
        if (isBind) {
            unbindService(conn);
            isBind = false;
        }
        if (mBridgeService != null) mBridgeService.unbindSetNull("IFourPlayActivity");
        finish();
    }

    /**
     * Polling state for setCheckSensorTimer; checkCount counts ticks of the current run.
     */
    private Timer cSensorTimer;
    private TimerTask cSensorTask;
    private int checkCount = 0;

    /**
     * true restarts polling from zero: any old timer and task are cancelled, and a tick is posted
     * every 250 ms for 60 ticks, about 15 seconds, after which the task cancels its own timer.
     * false only cancels.
     */
    private void setCheckSensorTimer(boolean paramBoolean) {
        if (paramBoolean) {
            checkCount = 0;
            try {
                if (cSensorTimer != null) {
                    cSensorTimer.cancel();
                    cSensorTimer = null;
                }
                if (cSensorTask != null) {
                    cSensorTask.cancel();
                    cSensorTask = null;
                }
            } catch (Exception e) {
            }

            cSensorTimer = new Timer();
            cSensorTask = new TimerTask() {
                @Override
                public void run() {
                    if (checkCount < 60) {
                        checkCount++;
                        // Posted to vHandler so that the sensor check runs on the main thread, not
                        // the Timer thread.
                        vHandler.sendEmptyMessage(CHECK_SENSOR);
                    } else {
                        setCheckSensorTimer(false);
                    }
                }
            };
            cSensorTimer.schedule(cSensorTask, 250, 250);
        } else {
            try {
                if (cSensorTimer != null) {
                    cSensorTimer.cancel();
                    cSensorTimer = null;
                }
                if (cSensorTask != null) {
                    cSensorTask.cancel();
                    cSensorTask = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the thread that created the activity. It handles sensor checks, frame delivery and
     * the 9919 message.
     */
    private Handler vHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // There is no break after this case, so each sensor check also runs the frame code
                // below, using whatever data the message carries.
                case CHECK_SENSOR:
                    if (ScreenSensorUtils.INSTANCE.isSensor()) {
                        ScreenSensorUtils.INSTANCE.start(mContext, vHandler);
                    }
                    // 继续处理视频数据
                case PLAYER_STREAM:
                    if (listRefreshVideoInterface != null) {
                        int size = listRefreshVideoInterface.size();

                        // The current pager position selects the listener, so listeners are
                        // expected to sit in the list in page order; a position beyond the list is
                        // skipped.
                        int currPos = viewpager.getCurrentItem();
                        if (currPos < size) {
                            Bundle data = msg.getData();
                            if (data != null) {
                                try {
                                    String did = data.getString("did");
                                    byte[] videobuf = data.getByteArray("videobuf");
                                    // The Bundle keys must match the sender's; getInt gives 0 for
                                    // a missing key, and any exception is logged, not thrown.
                                    int h264Data = data.getInt("h264Data");
                                    int len = data.getInt("len");
                                    int width = data.getInt("width");
                                    int height = data.getInt("height");
                                    int onLineNum = data.getInt("time");
                                    listRefreshVideoInterface.get(currPos).refreshStatus(did, videobuf, h264Data, len, width, height, onLineNum);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogTools.d("vbufHandler", "vbufHandler Error: " + e.getMessage());
                                }
                            }
                        }
                    }
                    break;
                // Ignored while the sensor is active, while changes are not allowed or once
                // finishing; arg1 of 2 leaves the screen through exitActivity.
                case 9919:
                    if (ScreenSensorUtils.INSTANCE.isSensor()) return;
                    if (!ScreenSensorUtils.INSTANCE.isAllowChange()) return;
                    if (IFourPlayActivity.this.isFinishing()) {
                        return;
                    }
                    final int type = msg.arg1;
                    if (type == 1) {
                        LogTools.d("sssss", type + "");
                    } else if (type == 2) {
                        // 翻转接口
                        exitActivity();
                    }
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Static and shared by all instances; entries are indexed by page position and cleared in
     * exitActivity.
     */
    private static List<RefreshVideoInterface> listRefreshVideoInterface = new ArrayList<RefreshVideoInterface>();

    /**
     * Appends the listener and also keeps it as mRefreshVideo; the int argument has no effect
     * here.
     */
    public static void setRefreshVideoInterface(RefreshVideoInterface refreshVideoInterface, int a) {
        mRefreshVideo = refreshVideoInterface;
        listRefreshVideoInterface.add(refreshVideoInterface);
    }

    public static RefreshVideoInterface mRefreshVideo;

    /**
     * Implemented by whatever registers through setRefreshVideoInterface, to receive one frame
     * plus its size and an online count.
     */
    public interface RefreshVideoInterface {
        public void refreshStatus(String did, byte[] buf, int h264,
                                  int len, int width, int heigh, int onllineNum);
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayState(int playState) {

    }

    /**
     * Entry point for frame data handed to this activity; any exception from delivery is dropped
     * so that the caller is not interrupted.
     */
    public void setVideoData(String did, byte[] data, int h264, int nUserOption, int imgw, int imgh, int onllineNum) {
        try {
            displayJpegData(did, data, h264, nUserOption, imgw, imgh, onllineNum);
        } catch (Exception e) {
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            LogTools.e("+++服务已经连接++");
            // The binder must be BridgeService.ControllerBinder, or this cast throws.
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            // Registers this activity with the service; exitActivity later calls unbindSetNull
            // with this class name.
            mBridgeService.setPlayFourMyActivity(IFourPlayActivity.this);
            isBind = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private static final String TAG = "IFourPlayActivity";

    /**
     * Delivers straight to the current page's listener on the calling thread, without going
     * through vHandler.
     */
    private void displayJpegData(String did, byte[] data, int h264, int nUserOption, int imgw, int imgh, int onllineNum) {
        if (listRefreshVideoInterface != null && listRefreshVideoInterface.size() > 0) {
            int currPos = viewpager.getCurrentItem();
            listRefreshVideoInterface.get(currPos).refreshStatus(did, data, h264, nUserOption, imgw, imgh, onllineNum);
        }
    }

    /**
     * Acts on the cached status of one camera: status 2 opens the single-camera player, the listed
     * statuses stop the automatic connection, and any other status starts a new P2P connection. It
     * relies on mContext having been set by onCreate.
     */
    public static void goPlayActivity(String did, boolean isAutoLogin, boolean isLockScreen) {
        LogTools.debug("play", "go play：did=" + did);

        String camerapwd = LocalCameraData.getCameraPwd(did);
        String cameraname = LocalCameraData.getCameraName(did);
        int pppp_status = LocalCameraData.getCameraStatus(did);
        if (pppp_status == 5 || pppp_status == 3
                || pppp_status == 6 || pppp_status == 7 || pppp_status == 9) {
            DualauthenticationUtils.stopPPPPAuto(did);
        } else if (pppp_status == 2) {
            // isAutoLogin is sent as "orientation" and isLockScreen as "fourFlag"; the user is
            // always "admin".
            Intent intent = new Intent(mContext, CameraPlayActivity.class);
            intent.putExtra("camera_type", 2);
            intent.putExtra("stream_type", 3);
            intent.putExtra("pppp_status", 2);
            intent.putExtra("camera_user", "admin");
            intent.putExtra("camera_name", cameraname);
            intent.putExtra("cameraid", did);
            intent.putExtra("camera_pwd", camerapwd);
            intent.putExtra("tag", false);
            intent.putExtra("listobj", LocalCameraData.listItems);
            intent.putExtra("orientation", isAutoLogin);
            intent.putExtra("fourFlag", isLockScreen);
            mContext.startActivity(intent);
        } else {
            // Connects with the cached password and the saved account name, or null if no account
            // name is saved.
            NativeCaller.StartPPPP(did,
                    "admin", //user
                    camerapwd, //pwd
                    1, //modelType
                    MySharedPreferenceUtil.getString(mContext, "accountname", null),   //userAccount
                    0);      //wakeUp
        }
    }

    /**
     * 停止当前页的P2P码流
     */
    public void stopCameraStream() {
        // Stops streams only for cPageCamera, the page last started, so other pages are left to
        // onPageSelected and destroyItem.
        int size = cPageCamera.size();
        for (int i = 0; i < size; i++) {
            NativeCaller.StopPPPPLivestream(cPageCamera.get(i).getCameraDid());
        }
    }

    /**
     * 启动当前页的P2P码流
     */
    public void startCameraStream() {
        // A null page list starts nothing.
        if (cPageCamera != null) {
            int size2 = cPageCamera.size();
            for (int j = 0; j < size2; j++) {
                startPointPPPP(cPageCamera.get(j).getCameraDid());
            }
        }
    }

    public void startPointPPPP(String uid) {
        if (cPageCamera != null) {
            int mutiStream = getMultiStreamValue(uid);
            LogTools.debug("play", "Livestream：###StartPPPPLivestream### did=" + uid + ", mutiStream=" + mutiStream);
            // Starts the camera's live stream with the quality picked by getMultiStreamValue.
            NativeCaller.StartPPPPLivestream(uid, 10, mutiStream);
        }
    }

    /**
     * Picks a stream quality code from 1, 2 or 100 (the inline comments mark 1 as HD and 100 as
     * super HD), or returns a stored value. The stored value decides first, then H.265 support and
     * the phone's memory and Android version, then the ACEL vendor rule, and finally the
     * pixel-shift rules. For example, with H.265, enough memory, nothing stored, pixel shift "1"
     * and pixel "300", q becomes 100 and stays 100. Without H.265 and with nothing stored, it
     * returns 2.
     */
    public int getMultiStreamValue(String cameraUid) {
        boolean isSuper = false;
        boolean pixelCurrent = false;
        String key = userId + "_Device_MultiStream";
        // Read from a preferences file named after userId, with the camera's DID as key; "-1"
        // means no choice has been saved.
        int q = Integer.valueOf(mContext.getSharedPreferences(key, 0).getString(cameraUid, "-1"));
        // 设备支持265时，手机内存不小于2.8G并且系统不低于android6.0则默认使用高清码流
        boolean support265 = SystemVer.support265(cameraUid, getSystemVer(cameraUid));
        if (support265) {
            // This branch applies only to a phone with at least 2.8 of total memory, in the unit
            // Tools reports, and API 23 or later. Otherwise q is forced to 2, even over a stored
            // choice.
            if (Tools.getPhoneTotalMemory() >= 2.8 && Integer.parseInt(Build.VERSION.SDK) >= 23) {
                if (q == -1) {
                    String pixelChange = MySharedPreferenceUtil.getDeviceInformation(mContext, cameraUid, "camera_pixel_shift");
                    if (pixelChange != null && pixelChange.equals("1")) {
                        String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, cameraUid, "camera_pixel");
                        if (pixel != null && pixel.equals("300")) {
                            q = 100;//超级高清
                        } else {
                            q = 1;//高清
                        }
                    } else {
                        q = 1;
                    }

                }
            } else {
                q = 2;
            }
        } else {
            if (q == -1) {
                q = 2;
            }
        }
        String oemid = MySharedPreferenceUtil.getDeviceInformation(mContext, cameraUid, "camera_oemid");
        String pixelChange = MySharedPreferenceUtil.getDeviceInformation(mContext, cameraUid, "camera_pixel_shift");
        String currentPixel = MySharedPreferenceUtil.getDeviceInformation(mContext, cameraUid, "camera_pixel");
        // For ACEL cameras with pixel shift on, HD is raised to 100 when the pixel setting is
        // "300" and lowered to 2 otherwise.
        if (oemid != null && oemid.toUpperCase().equals("ACEL")) {
            if (pixelChange != null && pixelChange.equals("1")) {
                if (currentPixel != null && currentPixel.equals("300")) {
                    if (q == 1) {
                        q = 100;//超级高清
                    }
                } else {
                    if (q == 1) {
                        q = 2;
                    }
                }
            }
        }
        // 100 is kept only when pixel shift is "1" and the pixel is "300"; in every other case 100
        // drops to 2. With pixel "300", a q of 1 also drops to 2.
        if (pixelChange != null && pixelChange.equals("1")) {
            if (currentPixel != null) {
                if (currentPixel.equals("300")) {
                    isSuper = true;
                    pixelCurrent = true;
                    if (q == 1) {
                        q = 2;
                    }
                } else {
                    isSuper = true;
                    pixelCurrent = false;
                    if (q == 100) {
                        q = 2;
                    }
                }

            } else {
                isSuper = true;
                if (q == 100) {
                    q = 2;
                }
            }
        } else {
            if (q == 100) {
                q = 2;
            }
        }
        LogTools.debug("play", "Livestream：isSuper=" + isSuper + ", pixelCurrent=" + pixelCurrent + ", return q=" + q + ", oemid=" + oemid);
        return q;
    }

    /**
     * Writes to a preferences file named after the DID, with the DID as key; getMultiStreamValue
     * reads its stored value from the file named after userId.
     */
    private void setMultiStreamValue(String did, String value) {
        String key = did + "_MultiStream";
        getSharedPreferences(key, 0).edit().putString(did, value).commit();
        LogTools.i("info", "多码流保存本地值：" + value);
    }

    /**
     * Firmware string per DID; "0" when none has been stored. getMultiStreamValue passes it to the
     * H.265 support check.
     */
    private String getSystemVer(String did) {
        String key = "system_firm";
        return mContext.getSharedPreferences(key, 0).getString(did, "0");
    }

    /**
     * Does nothing here; any notify data passed to it is ignored.
     */
    public void setPPPPMsgNotifyData(String did, int type, int result) {

    }

}
