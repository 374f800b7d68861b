/*
 * Plain holder set by the settings screen; the group number is kept as text, so it is compared or
 * shown as a string and never parsed here.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * One parameter group of the hardware settings screen: its group number and title.
 */
public class SettingChoiceVO {

    private String num;
    private String title;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
