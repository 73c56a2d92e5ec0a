/*
 * Callback reporting a send status as an integer type plus a message.
 */
package pnv.pnv2.able;

public interface SendStatusCallBack {

	void sendStatus(int type, String msg);

}
