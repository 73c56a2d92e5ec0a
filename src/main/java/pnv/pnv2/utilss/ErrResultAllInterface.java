/*
 * Single-method callback interface that receives a name, an integer type and a pn string.
 */
package pnv.pnv2.utilss;

public interface ErrResultAllInterface {

    void lastLoginInfo(String name, int type, String pn);
}
