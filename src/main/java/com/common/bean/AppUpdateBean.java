/*
 * Holds one update offer decoded from a message payload. version is the readable name, versionCode
 * is the integer compared with the installed build, content holds the notes, url gives the package
 * location and force says whether the offer may be postponed. The plain getter/setter pairs let a
 * JSON library fill the fields, and Serializable lets the object travel in an Intent or Bundle.
 */
package com.common.bean;

import java.io.Serializable;

/**
 * 应用新版本信息（MQTT "安卓版本升级" 消息的 payload，fastjson 解析）
 */
public class AppUpdateBean implements Serializable {

    /** 版本名，如 "2.1.0"；忽略某版本时以它为键记下 */
    private String version;
    /** 版本号，与已安装的 versionCode 比较 */
    private int versionCode;
    /** 更新说明 */
    private String content;
    /** 安装包地址 */
    private String url;
    /** true：必须更新，不能稍后或忽略 */
    private boolean force;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
