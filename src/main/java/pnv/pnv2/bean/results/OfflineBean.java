/*
 * Read-only client name and last time strings; nothing in this class assigns them.
 */
package pnv.pnv2.bean.results;

public class OfflineBean {

    private String client_name;
    private String last_time;

    public String getClient_name() {
        return client_name;
    }

    public String getLast_time() {
        return last_time;
    }
}
