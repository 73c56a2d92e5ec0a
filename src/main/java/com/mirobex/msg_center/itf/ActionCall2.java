/*
 * Callback that receives two values of independent types in a single call.
 */
package com.mirobex.msg_center.itf;

/**
 * 双值回调
 */
public interface ActionCall2<T, K> {
    void call(T t, K k);
}
