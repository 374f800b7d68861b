/*
 * Gson fills MsgID and Data; getData returns the list Gson built, which is null when Data is
 * absent.
 */
package pickerview.bigkoo.com.otoappsv.newPro.JsonBean;

import java.util.ArrayList;

/**
 * Reply of altermodulelist.do: {"MsgID":1,"Data":[module, ...]}. NoMoreBean and YesMoreBean have
 * the same shape; NewMoreActivity parses the reply once per tab so each tab owns its list.
 */
public class MoreBean {
    private int MsgID;
    private ArrayList<DataBean> Data;

    public int getMsgID() { return MsgID; }
    public ArrayList<DataBean> getData() { return Data; }

    /**
     * Adds nothing, so each element carries exactly the AdminModuleBean fields.
     */
    public static class DataBean extends AdminModuleBean {
    }
}
