/*
 * Starts the cloud-video lookup for the pushed event. It turns the event's date into a map-time
 * string and stores it as the only entry of the model's mapTimeArray. It then posts the area
 * request, whose CloudAreaCallBack carries the same string as nowTime. The chain goes on through
 * TimeListCallBack and FileUrlCallBack, which fill the model's yunFileList.
 */
package pnv.pnv2.mk.cameraplay.model;

import com.common.util.MySharedPreferenceUtil;

import java.util.Calendar;

import pnv.pnv2.bean.db.IsSupportCS;
import pnv.pnv2.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

class CloudAreaTask implements Runnable {
    final PushPlayModel pushPlayModel;

    CloudAreaTask(PushPlayModel pushPlayModel) {
        this.pushPlayModel = pushPlayModel;
    }

    @Override
    public void run() {
        String user = MySharedPreferenceUtil.getString(pushPlayModel.mContext,
                "userid", "");
        MyDBUtils.getDbUtils(pushPlayModel.mContext).findSingleBean(IsSupportCS.class, "uid", pushPlayModel.uid);

        String dateLong = pushPlayModel.mDoorBell.getDate();
        // Characters 0-9 must hold the date and 11-12 the hour; a shorter string throws
        // StringIndexOutOfBoundsException here.
        String date = dateLong.substring(0, 10) + ":";
        int hour = Integer.valueOf(dateLong.substring(11, 13));
        // Moves the hour back by 8, and a negative result becomes 24 + hour: 10 -> 02, 03 -> 19.
        // The date part then moves back one day.
        hour = hour - 8;
        if (hour < 0) {
            hour = 24 + hour;
            Calendar c = Calendar.getInstance();
            // clear() zeroes every field so only the date set below counts; Calendar months are
            // zero-based, hence the -1 here and the +1 when formatting.
            c.clear();
            c.set(Integer.valueOf(dateLong.substring(0, 4)), Integer.valueOf(dateLong.substring(5, 7)) - 1,
                    Integer.valueOf(dateLong.substring(8, 10)));
            c.add(Calendar.DAY_OF_MONTH, -1);
            // The separator characters at positions 4 and 7 of the input are reused, so the
            // rolled-back date keeps the input's own format.
            date = String.format("%04d%c%02d%c%02d:", c.get(Calendar.YEAR), dateLong.charAt(4),
                    c.get(Calendar.MONTH) + 1, dateLong.charAt(7), c.get(Calendar.DAY_OF_MONTH));
        }
        String mapTime = date + String.format("%02d", hour);
        pushPlayModel.mapTimeArray.clear();
        pushPlayModel.mapTimeArray.add(mapTime);

        String areaShowJson = ParamsForm.getCloudArea(pushPlayModel.licenseKey, pushPlayModel.uid, user);
        VscamApi.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, areaShowJson,
                new CloudAreaCallBack(CloudAreaTask.this, mapTime));
    }
}
