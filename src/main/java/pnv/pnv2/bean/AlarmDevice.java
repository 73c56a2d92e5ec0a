/*
 * Holds one alarm device's fields: eight are strings and typezoom is an int. Every string starts
 * as null and typezoom starts at 0. Setters store values unchecked.
 */
package pnv.pnv2.bean;

public class AlarmDevice {

    private String devPwd;
    private String id;
    private String name;
    private String time;
    private int typezoom;
    private String user;
    private String event;
    private String linktype;
    private String status;

    public String getDevPwd() {
        return devPwd;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTypezoom() {
        return typezoom;
    }

    public void setTypezoom(int typezoom) {
        this.typezoom = typezoom;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * event, linktype and status have setters but no getters in this class.
     */
    public void setEvent(String event) {
        this.event = event;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
