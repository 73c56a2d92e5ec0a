/*
 * Downloads one cloud recording segment on a pool thread. It builds the segment's local file name
 * from its start and end times and looks that file up. It then asks CloudCacheManager.l() for the
 * segment's address; the address arrives through onFailed, not onSuccess, and starts the download
 * with the caller's finish callback passed on.
 */
package pnv.pnv2.mvp.thread;

import android.content.Context;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.mvp.helper.CTimeHelper;
import pnv.pnv2.mvp.helper.CloudCacheManager;
import pnv.pnv2.rx.RxCallTIBack;
import pnv.pnv2.rx.RxOnFinishListenner;
import pnv.pnv2.widgets.recordsliderview.RecordAlarmTimeSegment;
import pnv.pnv2.widgets.recordsliderview.bean.FileType;
import pnv.pnv2.widgets.recordsliderview.bean.VideoDbBean;
import pnv.pnv2.widgets.recordsliderview.utils.MyFileUtils;

/**
 * 获取播放链接的线程
 */

public class CloudDownRunnable implements Runnable {
    private RxOnFinishListenner finishCall;
    private RecordAlarmTimeSegment segment;
    private String uid;

    public CloudDownRunnable(String uid, RecordAlarmTimeSegment segment, RxOnFinishListenner finishCall) {
        this.finishCall = finishCall;
        this.segment = segment;
        this.uid = uid;
    }

    @Override
    public void run() {
        //首先看看文件是存在
        String fileName = (segment.getStartTimeInMillisecond() - CTimeHelper.GreemTime) + "-" + (segment.getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        FileType fileType = MyFileUtils.getInstances().FindFile(fileName, uid);
        Context context = BaseApplication.getContext();
        //获取视频播放数据的地址
        CloudCacheManager.l().getFileAddress(context, fileType, uid, segment, new RxCallTIBack<VideoDbBean>() {
            @Override
            public void onSuccess(VideoDbBean s, int i) {

            }

            @Override
            public void onFailed(int code, String[] msg) {
                // Code 0 ends without a download. Only a msg of exactly four entries is used, and
                // its first three go to downloadFile.
                if (code == 0) return;
                if (msg != null && msg.length == 4) {
                    //拿到地址，开始下载文件
                    CloudCacheManager.l().downloadFile(context, msg[0], msg[1], msg[2], finishCall);
                }
            }
        });
    }
}
