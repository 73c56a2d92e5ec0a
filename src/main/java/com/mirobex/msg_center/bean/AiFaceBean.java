/*
 * Carries one field, the video's play address, read through getUrl.
 */
package com.mirobex.msg_center.bean;

/**
 * 人脸识别消息的一段云视频 (reply of the face-video lookup): its play address.
 */
public class AiFaceBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
