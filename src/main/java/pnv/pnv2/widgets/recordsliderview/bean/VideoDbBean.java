/*
 * Holds one file path, set in the constructor and only read afterwards.
 */
package pnv.pnv2.widgets.recordsliderview.bean;

/**
 * 一段已取得的云录像（本地路径）。
 */
public class VideoDbBean {

    private String filePath;

    public VideoDbBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
