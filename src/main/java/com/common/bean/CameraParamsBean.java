/*
 * Immutable pair of a camera's display name and password, returned by
 * LocalCameraData.getCameraParams with both null for an unknown camera.
 */
package com.common.bean;

/**
 * 一台摄像机的名称和密码
 */
public class CameraParamsBean {
    private String name;
    private String pwd;

    public CameraParamsBean(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}
