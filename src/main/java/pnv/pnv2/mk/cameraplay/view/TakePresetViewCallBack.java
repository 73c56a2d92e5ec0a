/*
 * Receives TakePresetView's preset select, delete, cruise and cancel actions, with presets named
 * by their "index" entry.
 */
package pnv.pnv2.mk.cameraplay.view;

public interface TakePresetViewCallBack {
	public void presetSetResetCruise(int index);
	public void presetDeletResetCruise(int index);
	public void presetRresetCruise(boolean isCruise);
	public void cancelPreset();
}
