/*
 * Login account name, remember flag and password as plain fields.
 */
package pnv.pnv2.bean;

public class Account {

    public String account;
    public boolean isRemember;
    public String pwd;

}
