/*
 * Single-method callback interface that receives one value of type T.
 */
package com.common.itf;

/**
 * 单值回调
 */
public interface ActionCall<T> {
    void call(T t);
}
