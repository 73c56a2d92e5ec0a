/*
 * Holds a file name and path exactly as given. Nothing checks that they match or that the file
 * exists.
 */
package pnv.pnv2.widgets.recordsliderview.bean;

/**
 * 本地缓存的录像文件。
 */
public class FileType {

    private String fileName;
    private String filePath;

    public FileType(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
