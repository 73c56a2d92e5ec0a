/*
 * A plain mutable holder, filled through setters, for one camera in a four-view layout: its id,
 * name, login, status and type. No setter checks its value, so null and any int are stored as
 * given.
 */
package pnv.pnv2.utilss;

/** 四画面中的一台摄像机. */
public class CameraEntity {

    private String cameraDid;
    private String cameraName;
    private String cameraPwd;
    private int cameraStatus;
    private int cameraType;
    private String cameraUser;

    public String getCameraDid() {
        return cameraDid;
    }

    public void setCameraDid(String cameraDid) {
        this.cameraDid = cameraDid;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setCameraUser(String cameraUser) {
        this.cameraUser = cameraUser;
    }
}
