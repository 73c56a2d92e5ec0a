/*
 * Callback that delivers one result when an operation completes.
 */
package com.user;

/**
 * 完成回调
 */
public interface FinishCall<T> {
    void onFinish(T t);
}
