/*
 * Click callback passing an action code and an item position.
 */
package pnv.pnv2.able;

public interface SceneModeCallBack {

    public void clickCallBack(int what,int pos);
}
