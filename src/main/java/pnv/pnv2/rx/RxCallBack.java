/*
 * Success delivers the typed value; failure gives an int code and text.
 */
package pnv.pnv2.rx;

/** The result of an asynchronous request: a value, or a code with its message. */
public interface RxCallBack<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}
