/*
 * Filled by Gson, with title and message alone also having setters, so they can be changed after
 * parsing. Fields stay null or 0 when the reply lacks them, so a missing MsgID reads as 0, not as
 * an offer.
 */
package pickerview.bigkoo.com.otoappsv.newPro.JsonBean;

/**
 * Reply of checkupdate.do; MsgID 1 offers a newer version. Title and message are the dialog's texts.
 */
public class VersionBean {
    private int MsgID;
    private int versionCode;
    private String versionName;
    private String url;
    private String content;
    private String title;
    private String message;

    public int getMsgID() { return MsgID; }
    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getUrl() { return url; }
    public String getContent() { return content; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
