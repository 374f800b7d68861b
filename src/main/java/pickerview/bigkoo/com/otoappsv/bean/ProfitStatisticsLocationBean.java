/*
 * Holds one row of statistics for a place: a row number, a date, place identity and address, then
 * monetary and coin figures as doubles and a machine count as an int. Every accessor stores or
 * returns its field unchanged, nothing is validated or derived, and the class is not Serializable.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class ProfitStatisticsLocationBean {

    /**
     * Stored as given; nothing here numbers the rows or keeps them unique.
     */
    private int rownum;
    private String Date;
    private String PlaceID;
    private String PlaceName;
    private String Address;
    /**
     * Unlike in the nested business-data type of PostTodayMachineStatisticalBean, tb_s, lp_s and
     * the coin quantities are all doubles here, so values from one type need converting before
     * they are copied into the other.
     */
    private double tb_s;
    private double xj_s;
    private double wzf_s;
    private double zfb_s;
    private double lp_s;
    private double hj_s;
    private double SaleCoinQty;
    private double CommonUseCoinQty;
    private double SpecialCoinQty;
    private double AdvertCoinQty;
    private int MachineCount;
    /**
     * The name keeps its uppercase second letter, and the accessor pair getONlineCoinQty and
     * setONlineCoinQty matches that spelling exactly.
     */
    private double ONlineCoinQty;


    public String getDate() {
        return Date;
    }

    /**
     * The parameter differs from the field only in case, so this assigns the field without using
     * this. The same holds for setAddress.
     */
    public void setDate(String date) {
        Date = date;
    }

    public String getPlaceID() {
        return PlaceID;
    }

    public void setPlaceID(String PlaceID) {
        this.PlaceID = PlaceID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String PlaceName) {
        this.PlaceName = PlaceName;
    }

    public double getTb_s() {
        return tb_s;
    }

    public void setTb_s(double tb_s) {
        this.tb_s = tb_s;
    }

    public double getXj_s() {
        return xj_s;
    }

    public void setXj_s(double xj_s) {
        this.xj_s = xj_s;
    }

    public double getWzf_s() {
        return wzf_s;
    }

    public void setWzf_s(double wzf_s) {
        this.wzf_s = wzf_s;
    }

    public double getZfb_s() {
        return zfb_s;
    }

    public void setZfb_s(double zfb_s) {
        this.zfb_s = zfb_s;
    }

    public double getLp_s() {
        return lp_s;
    }

    public void setLp_s(double lp_s) {
        this.lp_s = lp_s;
    }

    public double getHj_s() {
        return hj_s;
    }

    public void setHj_s(double hj_s) {
        this.hj_s = hj_s;
    }

    public double getSaleCoinQty() {
        return SaleCoinQty;
    }

    public void setSaleCoinQty(double SaleCoinQty) {
        this.SaleCoinQty = SaleCoinQty;
    }

    public double getCommonUseCoinQty() {
        return CommonUseCoinQty;
    }

    public void setCommonUseCoinQty(double CommonUseCoinQty) {
        this.CommonUseCoinQty = CommonUseCoinQty;
    }

    public double getSpecialCoinQty() {
        return SpecialCoinQty;
    }

    public void setSpecialCoinQty(double SpecialCoinQty) {
        this.SpecialCoinQty = SpecialCoinQty;
    }

    public double getAdvertCoinQty() {
        return AdvertCoinQty;
    }

    public void setAdvertCoinQty(double AdvertCoinQty) {
        this.AdvertCoinQty = AdvertCoinQty;
    }

    public int getMachineCount() {
        return MachineCount;
    }

    public void setMachineCount(int MachineCount) {
        this.MachineCount = MachineCount;
    }

    public double getONlineCoinQty() {
        return ONlineCoinQty;
    }

    public void setONlineCoinQty(double ONlineCoinQty) {
        this.ONlineCoinQty = ONlineCoinQty;
    }
}
