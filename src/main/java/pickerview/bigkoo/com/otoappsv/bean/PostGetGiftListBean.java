/*
 * Read-only holder: there are no setters, so values come only from Gson, and ID and Name stay null
 * when their keys are missing.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * One gift product from PostGetGiftList (Data.rows[]), filled by Gson, so the field names are the
 * JSON keys.
 */
public class PostGetGiftListBean {

    private String ID;
    private String Name;
    /**
     * Purchase price in yuan; 0 when the key is missing.
     */
    private double PurcharPrice;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public double getPurcharPrice() {
        return PurcharPrice;
    }
}
