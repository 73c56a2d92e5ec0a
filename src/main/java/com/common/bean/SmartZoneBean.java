/*
 * Describes one zone in a scene: id, name, arming status and source. Only the arming status can
 * change, so a screen can update a zone in place when LinkCameraStatusChange reports a new value.
 * LocalCameraData.zoneOf creates these with source 0.
 */
package com.common.bean;

/**
 * 情景模式里的一个防区：联动摄像机（source 0）或 NVS 防区（source 1）
 */
public class SmartZoneBean {
    private String id;
    private String name;
    /** 布防状态：1 布防，0 撤防，-1 等待设备回报 */
    private int isFlagstatus;
    private int source;

    public SmartZoneBean(String id, String name, int isFlagstatus, int source) {
        this.id = id;
        this.name = name;
        this.isFlagstatus = isFlagstatus;
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getisFlagstatus() {
        return isFlagstatus;
    }

    public void setisFlagstatus(int isFlagstatus) {
        this.isFlagstatus = isFlagstatus;
    }

    public int getSource() {
        return source;
    }
}
