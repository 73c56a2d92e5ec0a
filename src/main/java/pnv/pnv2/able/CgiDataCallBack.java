/*
 * Generic callback handing a response object of type T to its implementer.
 */
package pnv.pnv2.able;

public interface CgiDataCallBack<T> {

	/**
	 * 机芯参数通过Seesdk获取
	 */
	public void update(T response);

}
