/*
 * These are single-method result callbacks for the module's asynchronous requests, such as
 * CSM.queryBalanceInfo.
 */
package cn.dralenex.cloudstorage.common;

public interface CommonCallback<T> {
    void call(T t);

    /**
     * A callback that also hears when the request gave no result.
     */
    interface CancelerCallback<T> extends CommonCallback<T> {
        void onCancel();
    }
}
