/*
 * Read-only; Gson fills describe, which stays null when the reply lacks it.
 */
package pickerview.bigkoo.com.otoappsv.newPro.JsonBean;

/**
 * Reply of getdescribe.do: a text to show, picked by the request's id.
 */
public class DescribeBean {
    private String describe;

    public String getDescribe() { return describe; }
}
