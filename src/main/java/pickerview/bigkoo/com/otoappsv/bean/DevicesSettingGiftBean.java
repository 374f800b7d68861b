package pickerview.bigkoo.com.otoappsv.bean;

/**
 * A gift that can be bound to a machine. Same endpoint (PostGetGiftList) and same shape as
 * PostGetGiftListBean.
 */
public class DevicesSettingGiftBean extends PostGetGiftListBean {
}
