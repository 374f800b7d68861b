/*
 * Pairs a label with a host; toString gives the label, so an ArrayAdapter of these shows the key,
 * and a null key yields null.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * A server the user can choose: its label (key) and host (value).
 */
public class ServerListBean {
    private String key;
    private String value;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    @Override
    public String toString() {
        return key;
    }
}
