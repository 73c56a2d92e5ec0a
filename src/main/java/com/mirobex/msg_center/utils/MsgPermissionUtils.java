/*
 * Static wrapper that passes the camera id to MSG.l().isCanSlide and returns its answer unchanged.
 */
package com.mirobex.msg_center.utils;

import com.mirobex.msg_center.MSG;

/**
 * 消息侧滑删除权限: only the main account of a camera may delete its messages.
 */
public class MsgPermissionUtils {

    public static boolean isCanSlide(String uid) {
        return MSG.l().isCanSlide(uid);
    }
}
