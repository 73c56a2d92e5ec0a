/*
 * Holds one key and its string value. Both are fixed in the constructor, and no method changes
 * them afterwards.
 */
package vstc2.net.okhttp.request_bean;

/**
 * 一个 JSON 键值对
 */
public class KeyValue {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
