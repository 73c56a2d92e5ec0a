/*
 * Single-method callback handing one typed value to the listener on finish.
 */
package pnv.pnv2.rx;

public interface RxOnFinishListenner<T> {
    void onFinish(T t);
}
