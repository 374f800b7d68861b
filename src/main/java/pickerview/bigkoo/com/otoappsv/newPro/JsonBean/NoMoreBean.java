package pickerview.bigkoo.com.otoappsv.newPro.JsonBean;

/**
 * The module list read for the "not added" tab (defaultstatus "2").
 */
public class NoMoreBean extends MoreBean {
}
