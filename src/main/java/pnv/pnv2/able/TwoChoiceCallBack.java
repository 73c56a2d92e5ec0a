/*
 * Single-method callback with no arguments, fired for the confirming choice.
 */
package pnv.pnv2.able;

public interface TwoChoiceCallBack {

    public void twoChoiceSure();

}
