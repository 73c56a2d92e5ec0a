/*
 * Listener called with the position of the newly selected view.
 */
package pnv.pnv2.able;

//需要一个接口来控制调整当前选中项的上下焦点的放大缩小

public interface OnViewChangeListener
{
	void onViewChange(int pos);
}
