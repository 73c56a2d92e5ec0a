/*
 * One-method callback through which a chosen camera is handed on by its uid string.
 */
package pnv.pnv2.mk.voicerecog.common;

/**
 * CameraGridView 里点了一台摄像机
 */
public interface GridCallBack {
    void bindCamera(String uid);
}
