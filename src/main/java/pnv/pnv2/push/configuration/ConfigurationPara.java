/*
 * Carries the arguments for ConfigurationManager and its wrappers: pushType picks the provider
 * branch, and the other fields feed the Mi alias, account, topic and accept-time calls.
 */
package pnv.pnv2.push.configuration;

public class ConfigurationPara {
    /**
     * Defaults to 5, which matches none of initPush's cases, so a para built without a type
     * selects NullConfiguration.
     */
    public int pushType = 0x05;
    public String token = null;

    public int startHour ;
    public int startMin ;
    public int endHour ;
    public int endMin;

    public String alias;
    public String account;
    public String topic;

    public int[] mixPara;

    public ConfigurationPara(){}
    public ConfigurationPara(int type) {
        pushType = type;
    }

    public void setSaveToken(String token) {
        this.token = token;
    }

    public void miParaSet(int sh, int sm, int eh, int em) {
        startHour = sh;
        startMin = sm;
        endHour = eh;
        endMin = em;
    }

    public void miAliasSet(String alias) {
        this.alias = alias;
    }
    public void miAccountSet(String account) {
        this.account = account;
    }
    public void miTopicSet(String topic) {
        this.topic = topic;
    }

    public void mixSetPara(int[]para) {
        mixPara = para;
    }
}
