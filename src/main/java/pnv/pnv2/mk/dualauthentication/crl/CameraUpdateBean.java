/*
 * Carries the details of one camera being added; it is built once through a constructor and then
 * read by CameraUpdateToos to choose the request form and to fill the broadcast sent after a
 * successful add.
 */
package pnv.pnv2.mk.dualauthentication.crl;

/**
 * 添加摄像机时发给服务器的信息
 */
public class CameraUpdateBean {
    private String uid;
    /**
     * The camera password, sent in the add request and passed on in the broadcast.
     */
    private String pwd;
    private String name;
    /** camera_general / camera_major / camera_minor */
    private String permission;
    private boolean isDual;
    private String model;
    /** 添加方式（1 声波/扫码后添加） */
    private int addType;

    /**
     * Chains to the full constructor with addType 0.
     */
    public CameraUpdateBean(String uid, String pwd, String name, String permission, boolean isDual, String model) {
        this(uid, pwd, name, permission, isDual, model, 0);
    }

    public CameraUpdateBean(String uid, String pwd, String name, String permission, boolean isDual, String model, int addType) {
        this.uid = uid;
        this.pwd = pwd;
        this.name = name;
        this.permission = permission;
        this.isDual = isDual;
        this.model = model;
        this.addType = addType;
    }

    public String getUid() {
        return uid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public String getModel() {
        return model;
    }
}
