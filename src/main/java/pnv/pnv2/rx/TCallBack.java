/*
 * Generic callback taking two values of independent types in one call.
 */
package pnv.pnv2.rx;

public interface TCallBack<A, B> {
    void call(A a, B b);
}
