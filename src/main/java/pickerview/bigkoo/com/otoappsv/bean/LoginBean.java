/*
 * Has getters only, so Gson alone fills it from the reply's Data object; field names match the
 * JSON keys, and IsSimpleVersion is false when its key is absent.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * Data of the SYVlogin reply.
 */
public class LoginBean {
    private boolean IsSimpleVersion;
    private String Name;
    private String Number;
    private String UserID;
    private String UserTelephone;

    public boolean getIsSimpleVersion() { return IsSimpleVersion; }
    public String getName() { return Name; }
    public String getNumber() { return Number; }
    public String getUserID() { return UserID; }
    public String getUserTelephone() { return UserTelephone; }
}
