/*
 * Holds a file type and file name that have only getters and no constructor or setters, so they
 * can be filled only by a reflection-based parser that reads these exact field names.
 */
package com.mirobex.msg_center.bean;

/**
 * 一条推送的云文件 (reply of the push file-id lookup): its type ("video", "picture") and address.
 */
public class PushFileidBean {
    private String file_Type;
    private String file_name;

    public String getFile_Type() {
        return file_Type;
    }

    public String getFile_name() {
        return file_name;
    }
}
