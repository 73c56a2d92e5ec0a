package com.mirobex.msg_center.common;

/**
 * 消息中心常量.
 */
public class Constant {
    /** Broadcast to the message list: its rows changed (extra "type" 4 = one deleted). */
    public static final String ADAPTER_RECIVER_ACTION = "com.mirobex.msg_center.adapter";
}
