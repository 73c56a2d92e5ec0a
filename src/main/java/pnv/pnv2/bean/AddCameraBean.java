/*
 * Holds a camera's name, permission, password and uid as strings. Each field is null until its
 * setter is called, and values are stored without any checks.
 */
package pnv.pnv2.bean;

public class AddCameraBean {

    private String cameraName;
    private String cameraPermission;
    private String cameraPwd;
    private String cameraUid;

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraPermission() {
        return cameraPermission;
    }

    public void setCameraPermission(String cameraPermission) {
        this.cameraPermission = cameraPermission;
    }

    public String getCameraPwd() {
        return cameraPwd;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }
}
