/*
 * Stand-in for the vendor's hardware H.265 decoder (com.ricky.HardDecode, a MediaCodec wrapper).
 * There is no codec here: each frame handed in gives one YUV420 (I420) picture of the decoder's
 * size whose brightness follows the frame's bytes, so the picture path behind it runs.
 */
package com.ricky.HardDecode;

public class DecodeHevcFrame {

    public int _FrameWidth = 640;
    public int _FrameHeight = 360;

    private boolean open;

    public boolean initCode() {
        open = true;
        return true;
    }

    public void release() {
        open = false;
    }

    /**
     * Returns the picture for one frame, or null when the decoder is released or the frame is
     * empty.
     */
    public byte[] CallBack_H265FrameData(byte[] data, int datalen, int frame_count, int frame_index, int flags) {
        if (!open || data == null || datalen <= 0) {
            return null;
        }
        int lumaSize = _FrameWidth * _FrameHeight;
        byte[] out = new byte[lumaSize * 3 / 2];
        int len = Math.min(datalen, data.length);
        for (int i = 0; i < lumaSize; i++) {
            out[i] = data[i % len];
        }
        for (int i = lumaSize; i < out.length; i++) {
            out[i] = (byte) 128;
        }
        return out;
    }
}
