/*
 * Mutable name and type of a remote control, plus the id of the camera it belongs to.
 */
package pnv.pnv2.bean;

public class RemoteControlBean {

    private String name;
    private String type;
    private String did;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * did has a setter but no getter, so this class only ever writes it.
     */
    public void setDid(String did) {
        this.did = did;
    }
}
