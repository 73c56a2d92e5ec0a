/*
 * Serializable pair of a notification email address and its verification state.
 */
package com.common.entity;

import java.io.Serializable;

/**
 * 绑定的通知邮箱；type "0" 未验证，"1" 已验证
 */
public class EmailInfo implements Serializable {
    public String email;
    public String type;
}
