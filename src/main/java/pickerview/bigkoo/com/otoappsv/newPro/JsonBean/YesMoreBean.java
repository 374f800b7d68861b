package pickerview.bigkoo.com.otoappsv.newPro.JsonBean;

/**
 * The module list read for the "added" tab (defaultstatus other than "2").
 */
public class YesMoreBean extends MoreBean {
}
