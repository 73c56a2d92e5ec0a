/*
 * Holds the wallet balance and its currency, both kept as text, so nothing here parses or
 * reformats the amount.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * The user's wallet balance.
 */
public class BalanceInfo implements BaseEntity {
    private String balance;
    private String currency;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
