/*
 * Read-only module record filled by Gson; NewMainActivity turns only the shown modules that carry
 * an appurl into home tiles.
 */
package pickerview.bigkoo.com.otoappsv.newPro.JsonBean;

/**
 * One module of altermodulelist.do: a home tile. appurl names the screen the tile opens, imglabel
 * is the icon's URL, and defaultstatus says where the module stands for this user: "0" added and
 * shown on the home screen, "1" added but hidden, "2" not added.
 */
public class AdminModuleBean {
    private int id;
    private String title;
    private String description;
    private String imglabel;
    private String appurl;
    /**
     * Kept as text, so status checks compare strings such as "0", not numbers.
     */
    private String defaultstatus;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getImglabel() { return imglabel; }
    public String getAppurl() { return appurl; }
    public String getDefaultstatus() { return defaultstatus; }
}
