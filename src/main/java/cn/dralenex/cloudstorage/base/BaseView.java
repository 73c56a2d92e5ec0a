/*
 * Contract that screens offer their presenters: messages, tag-keyed loading indicators with a
 * dismissal callback, an Rx lifecycle transformer, and closing the screen.
 */
package cn.dralenex.cloudstorage.base;

import androidx.annotation.StringRes;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface BaseView {

    void showMsg(CharSequence msg);

    void showMsg(@StringRes int msg);

    void showErrorMsg(CharSequence msg);

    void showErrorMsg(@StringRes int msg);

    void showLoading(Object tag);

    void dismissLoading(Object tag);

    void onLoadViewDismissed();

    <T> LifecycleTransformer<T> bindToLife();

    void finishView();
}
