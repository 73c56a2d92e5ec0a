/*
 * Success adds an int to the value; failure gives a code and string array.
 */
package pnv.pnv2.rx;

/** The result of an asynchronous request with an index beside the value. */
public interface RxCallTIBack<T> {
    void onSuccess(T t, int i);

    void onFailed(int code, String[] msg);
}
