/*
 * Plain mutable record of a device's id, name, two password strings, a push string and an int
 * status. Every field stays null or 0 until its setter runs, and nothing checks the values given.
 */
package pnv.pnv2.bean;

public class Device {

    private String devPwd;
    private String id;
    private String name;
    /**
     * Kept as a String, not a boolean; nothing here parses it.
     */
    private String push;
    private String securityPwd;
    /**
     * Reads 0 until setStatus runs; what each value means is not defined in this class.
     */
    private int status;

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

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getSecurityPwd() {
        return securityPwd;
    }

    public void setSecurityPwd(String securityPwd) {
        this.securityPwd = securityPwd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
