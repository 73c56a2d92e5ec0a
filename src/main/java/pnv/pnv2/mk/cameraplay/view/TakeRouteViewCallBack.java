/*
 * Receives route picks and cancels from TakeRouteView and TakeRouteDialog.
 */
package pnv.pnv2.mk.cameraplay.view;

public interface TakeRouteViewCallBack {
	/**
	 * 点击了哪个按钮之后的回调(cancel,cycle,updown,poly)
	 */
	public void backRoute(TakeRouteView.CHOICE_TYPE id);


	public void cancelRoute();
}
