/*
 * Five fixed outcomes a payment flow can report, compared by identity.
 */
package pnv.pnv2.utils.pay;

/** 支付结果 as the payment page reports it. */
public enum PayType {
    PAY_SUCCESS, PAY_FAIL, PAY_CANCEL, MULTIPLE_PURCHASES, ERROR
}
