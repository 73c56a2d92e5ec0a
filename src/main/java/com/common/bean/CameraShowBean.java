/*
 * Immutable pair of a camera ID and a time value used when ordering cameras for the four-view
 * layout; no comparison is defined here.
 */
package com.common.bean;

/**
 * 四画面排序用：摄像机 ID 和它的时间
 */
public class CameraShowBean {
    private final String uid;
    private final long time;

    public CameraShowBean(String uid, long time) {
        this.uid = uid;
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }
}
