package pnv.pnv2.utilss;

/** 一包音视频数据: its head and payload. */
public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;
}
