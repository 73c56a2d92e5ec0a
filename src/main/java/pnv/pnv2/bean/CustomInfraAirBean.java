/*
 * Mutable holder whose id, action and type are public fields, while orderId is reached only
 * through its getter and setter.
 */
package pnv.pnv2.bean;

/** 自定义空调按键 of a learnt air-conditioner remote: its mode (action), kind (type) and place (orderId). */
public class CustomInfraAirBean {

    public int id;
    public String action;
    public String type;
    private int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
