package com.common.mvp;

/**
 * MVP 中的 Presenter
 */
public interface BasePresenter {
}
