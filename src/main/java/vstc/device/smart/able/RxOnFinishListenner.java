/*
 * Generic single-method callback carrying one typed result.
 */
package vstc.device.smart.able;

/**
 * Hands one result back to the caller when an action finishes.
 */
public interface RxOnFinishListenner<T> {
    void onFinish(T t);
}
