package pnv.pnv2.utilss;

/** 音视频数据包头: start code and payload length. */
public class CustomBufferHead {
    public int startcode;
    public int length;
}
