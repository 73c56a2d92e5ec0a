/*
 * Stand-in for the camera P2P SDK (vstc2.nativecaller), which is a native library not available
 * here: the frame holder and the YUV420 (I420) to RGB565 conversion that the screens use for
 * snapshots and preset pictures. Plain Java.
 */
package vstc2.nativecaller;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PPPManager {

    private static final PPPManager INSTANCE = new PPPManager();

    public static PPPManager shareInstance() {
        return INSTANCE;
    }

    /** One decoded video frame: I420 planes in videoBuffer when h264Data is 1 or more. */
    public static class VideoFrame {
        public byte[] videoBuffer;
        public int width;
        public int height;
        public int h264Data;
        public int length;
    }

    /** width * height pixels, two bytes each, in the native order Bitmap.copyPixelsFromBuffer reads. */
    public ByteBuffer getRgb565(VideoFrame frame) {
        int w = frame.width;
        int h = frame.height;
        byte[] yuv = frame.videoBuffer;
        ByteBuffer out = ByteBuffer.allocate(w * h * 2).order(ByteOrder.nativeOrder());
        int uStart = w * h;
        int vStart = uStart + (w / 2) * (h / 2);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int y = (yuv[j * w + i] & 0xff) - 16;
                int c = (j / 2) * (w / 2) + i / 2;
                int u = (yuv[uStart + c] & 0xff) - 128;
                int v = (yuv[vStart + c] & 0xff) - 128;
                int r = clamp((298 * y + 409 * v + 128) >> 8);
                int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * y + 516 * u + 128) >> 8);
                out.putShort((short) (((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3)));
            }
        }
        out.rewind();
        return out;
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : (x > 255 ? 255 : x);
    }
}
