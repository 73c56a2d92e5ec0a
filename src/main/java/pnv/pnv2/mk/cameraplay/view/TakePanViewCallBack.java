/*
 * Receives TakePanView's actions: 1-based preset set or delete, cruise, privacy, laser and 0-based
 * watch position changes, and supplies each preset's picture path or null.
 */
package pnv.pnv2.mk.cameraplay.view;

public interface TakePanViewCallBack {
	public void panSetResetCruise(int index);
	public void panDeletResetCruise(int index);
	public void panRresetCruise(boolean isOpen);
	public void cancelDismiss();
	public void panVerticalCruise(boolean isOpen);
	public void panHorizontalCruise(boolean isOpen);
	public String getPresetBitmapFilePath(int num);
	public void privacy(boolean isOpen);
	public void setWatchPosition(int i);
	public void setLaserState(boolean checked);
}
