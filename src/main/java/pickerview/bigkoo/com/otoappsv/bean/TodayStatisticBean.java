/*
 * Holds a set of figures as text, each starting at "0.00", plus one boxed Double starting at 0.00,
 * so a fresh instance reads as zeros rather than null. It is Serializable without a
 * serialVersionUID, and the setters accept any string, including null.
 */
package pickerview.bigkoo.com.otoappsv.bean;

import java.io.Serializable;

public class TodayStatisticBean implements Serializable {

    private String xj_s ="0.00";
    private String wzf_s ="0.00";
    private String zfb_s ="0.00";
    private String hj_s ="0.00";
    private String lp_s ="0.00";
    private String ProductSalePrice = "0.00";
    /**
     * This is boxed rather than primitive, so if null is set, unboxing the getter's result into a
     * double throws NullPointerException.
     */
    private Double AdvertCoinQty  = 0.00;

    public Double getAdvertCoinQty() {
        return AdvertCoinQty;
    }

    public void setAdvertCoinQty(Double advertCoinQty) {
        AdvertCoinQty = advertCoinQty;
    }

    public String getProductSalePrice() {
        return ProductSalePrice;
    }

    public void setProductSalePrice(String productSalePrice) {
        ProductSalePrice = productSalePrice;
    }

    public String getXj_s() {
        return xj_s;
    }

    public void setXj_s(String xj_s) {
        this.xj_s = xj_s;
    }

    public String getWzf_s() {
        return wzf_s;
    }

    public void setWzf_s(String wzf_s) {
        this.wzf_s = wzf_s;
    }

    public String getZfb_s() {
        return zfb_s;
    }

    public void setZfb_s(String zfb_s) {
        this.zfb_s = zfb_s;
    }

    public String getHj_s() {
        return hj_s;
    }

    public void setHj_s(String hj_s) {
        this.hj_s = hj_s;
    }

    public String getLp_s() {
        return lp_s;
    }

    public void setLp_s(String lp_s) {
        this.lp_s = lp_s;
    }
}
