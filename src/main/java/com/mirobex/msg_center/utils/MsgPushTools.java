/*
 * Starts TakePicDoorBellPushActivity by class name with time, image URL, device type and dz
 * extras. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch it.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.content.Intent;

/**
 * description : 调用
 */

public class MsgPushTools {

    public static void startD1(Context context, String time, String dz, String imgUrl, String typeDevice, String account, boolean isGoogle) {
        Intent intent = new Intent();
        intent.setClassName(context, "pnv.pnv2.push.TakePicDoorBellPushActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("time", time);
        intent.putExtra("imgurl", imgUrl);
        intent.putExtra("typeDevice", typeDevice);
        intent.putExtra("dz", dz);
        // The isGoogle extra is always true, the isGoogle argument is sent under type, and account
        // is not sent.
        intent.putExtra("isGoogle", true);
        intent.putExtra("type", isGoogle);
        context.startActivity(intent);
    }
}
