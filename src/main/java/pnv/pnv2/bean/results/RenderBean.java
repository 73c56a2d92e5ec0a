/*
 * Frame record that is immutable except for time. The byte array is stored by reference, not
 * copied, so changing the array after construction changes the frame this object describes.
 */
package pnv.pnv2.bean.results;

/** 一帧待渲染的视频: its bytes, length, frame type (16/17 H.265) and picture size. */
public class RenderBean {

    private final byte[] paramArrayOfByte;
    private final int len;
    private final int type;
    private final int width;
    private final int height;
    /**
     * Not final, because only the playback constructor sets it; a live frame keeps 0.
     */
    private long time;

    /** A live (RTMP) frame: bytes, length, frame type, width, height. */
    public RenderBean(byte[] data, int len, int type, int width, int height) {
        this.paramArrayOfByte = data;
        this.len = len;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    /** A played-back frame: bytes, width, height, length, its time (ms), frame type. */
    public RenderBean(byte[] data, int width, int height, int len, long time, int type) {
        // Hands the arguments on in the order data, len, type, width, height, which differs from
        // this constructor's own order, then adds the time.
        this(data, len, type, width, height);
        this.time = time;
    }

    public byte[] getParamArrayOfByte() {
        return paramArrayOfByte;
    }

    public int getLen() {
        return len;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTime() {
        return time;
    }
}
