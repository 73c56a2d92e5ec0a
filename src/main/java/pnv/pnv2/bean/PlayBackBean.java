/*
 * Mutable record for one recording file on a camera's SD card, tied to that camera by did.
 */
package pnv.pnv2.bean;

/** 一个 SD 卡录像文件 of a camera: its name (path) and size. */
public class PlayBackBean {

    private String did;
    private String path;
    /**
     * Held as an int; no unit or range is enforced here.
     */
    private int size;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
