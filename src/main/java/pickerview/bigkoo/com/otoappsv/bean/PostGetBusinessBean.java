/*
 * Holds one row of revenue figures, keyed by a date string and a row number, plus coin quantities.
 * Each accessor reads or writes its field directly, and no total is computed or checked. Every
 * numeric field defaults to zero until set.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class PostGetBusinessBean {
    /**
     * RevenueALL is a float while the other revenue fields are doubles. A float keeps about seven
     * significant digits, so 12345678.9 stored here reads back as 12345679.0, and a double
     * argument needs an explicit cast before it can be passed to the setter.
     */
    private float RevenueALL;
    private double RevenueCoin;
    private double RevenueWX;
    private double RevenueZFB;
    /**
     * Date_s is text; nothing here parses or validates it.
     */
    private String Date_s;
    private double RevenueCASH;
    private int rownum;
    private double SaleCoinQty;
    private double CommonUseCoinQty;
    private double SpecialCoinQty;
    private double AdvertCoinQty;
    /**
     * CLPQty is a double like the other quantities and defaults to 0.0.
     */
    private double CLPQty;

    public double getSaleCoinQty() {
        return SaleCoinQty;
    }

    public void setSaleCoinQty(double saleCoinQty) {
        SaleCoinQty = saleCoinQty;
    }

    public double getCommonUseCoinQty() {
        return CommonUseCoinQty;
    }

    public void setCommonUseCoinQty(double commonUseCoinQty) {
        CommonUseCoinQty = commonUseCoinQty;
    }

    public double getSpecialCoinQty() {
        return SpecialCoinQty;
    }

    public void setSpecialCoinQty(double specialCoinQty) {
        SpecialCoinQty = specialCoinQty;
    }

    public double getAdvertCoinQty() {
        return AdvertCoinQty;
    }

    public void setAdvertCoinQty(double advertCoinQty) {
        AdvertCoinQty = advertCoinQty;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public String getDate_s() {
        return Date_s;
    }

    public void setDate_s(String date_s) {
        this.Date_s = date_s;
    }

    public double getRevenueWX() {
        return RevenueWX;
    }

    public void setRevenueWX(double revenueWX) {
        this.RevenueWX = revenueWX;
    }

    public double getRevenueZFB() {
        return RevenueZFB;
    }

    public void setRevenueZFB(double revenueZFB) {
        this.RevenueZFB = revenueZFB;
    }

    public double getRevenueCASH() {
        return RevenueCASH;
    }

    public void setRevenueCASH(double revenueCASH) {
        this.RevenueCASH = revenueCASH;
    }

    public float getRevenueALL() {
        return RevenueALL;
    }

    public void setRevenueALL(float revenueALL) {
        this.RevenueALL = revenueALL;
    }

    public double getRevenueCoin() {
        return RevenueCoin;
    }

    public void setRevenueCoin(double revenueCoin) {
        this.RevenueCoin = revenueCoin;
    }

    public double getCLPQty() {
        return CLPQty;
    }

    public void setCLPQty(double CLPQty) {
        this.CLPQty = CLPQty;
    }
}
