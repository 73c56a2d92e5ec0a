/*
 * One immutable step of a scene: all six values are set in the constructor and only read through
 * getters afterwards. Nothing checks sort for duplicates or gaps, so ordering a scene's steps is
 * left to whoever sorts the list.
 */
package pnv.pnv2.bean;

/** 情景中的一步: device kind, scene, what it does (open/close), its place in the scene, device mac and name. */
public class SceneBean {

    private String devType;
    private String sceneName;
    private String action;
    private int sort;
    private String mac;
    private String devName;

    /**
     * The five string arguments share one type, so swapping two of them, such as mac and devName,
     * compiles without error.
     */
    public SceneBean(String devType, String sceneName, String action, int sort, String mac, String devName) {
        this.devType = devType;
        this.sceneName = sceneName;
        this.action = action;
        this.sort = sort;
        this.mac = mac;
        this.devName = devName;
    }

    public String getDevType() {
        return devType;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getAction() {
        return action;
    }

    public int getSort() {
        return sort;
    }

    public String getMac() {
        return mac;
    }

    public String getDevName() {
        return devName;
    }
}
