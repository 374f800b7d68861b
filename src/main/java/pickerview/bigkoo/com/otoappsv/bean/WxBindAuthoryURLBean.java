/*
 * Holds two strings, an icon path and a URL, stored and returned unchanged with no checks. Both
 * are null until set.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class WxBindAuthoryURLBean {

    private String IconPath;
    private String WxBindAuthoryURL;

    public String getIconPath() {
        return IconPath;
    }

    public void setIconPath(String IconPath) {
        this.IconPath = IconPath;
    }

    public String getWxBindAuthoryURL() {
        return WxBindAuthoryURL;
    }

    public void setWxBindAuthoryURL(String WxBindAuthoryURL) {
        this.WxBindAuthoryURL = WxBindAuthoryURL;
    }
}
