/*
 * One-method callback that receives a typed value when something finishes.
 */
package pnv.pnv2.rx;

public interface RxClickListenner<T> {
    void onFinish(T t);
}
