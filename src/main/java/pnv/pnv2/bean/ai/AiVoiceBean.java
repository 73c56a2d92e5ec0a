/*
 * Holds the camera's voice filename; starting it as "" means getFilename returns null only after
 * setFilename(null).
 */
package pnv.pnv2.bean.ai;

/** 摄像机当前的提示音: the voice file the camera uses ("" for its own sound). */
public class AiVoiceBean {

    private String filename = "";

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
