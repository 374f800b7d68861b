/*
 * Holds one detail row for a machine: branch, place, class, number and name, a date string, seven
 * double amounts with names ending in _s, three coin quantities, a sale price, and three reference
 * strings. Accessors copy values in and out unchanged, with no validation or derived totals.
 * Doubles read 0.0 when unset and Strings read null.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class PostMachinedetailsBean {

    private int rownum;
    private String BranchName;
    private String PlaceName;
    private String MachineClassName;
    private String MachineNumber;
    private String MachineName;
    /**
     * Date is stored as text and is never parsed, so ordering rows by it compares strings.
     */
    private String Date;
    /**
     * The _s amounts partly overlap PayProfitDetailBean's. This class adds cb_s and lacks
     * SaleCoinQty, so code that copies between the two beans must handle both differences.
     */
    private double wzf_s;
    private double zfb_s;
    private double tb_s;
    private double xj_s;
    private double cp_s;
    private double lp_s;
    private double cb_s;
    private double CommonUseCoinQty;
    private double SpecialCoinQty;
    private double AdvertCoinQty;
    /**
     * ProductSalePrice is a double, while NewDevicesManagerBean keeps ProductPrice as a String
     * starting at "0.00". Moving a price between them needs Double.parseDouble or String.valueOf.
     */
    private double ProductSalePrice;
    /**
     * ControlNumber, PayOrderNo and TradeNumber are plain strings with no format checks, null
     * until set.
     */
    private String ControlNumber;
    private String PayOrderNo;
    private String TradeNumber;

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public String getMachineClassName() {
        return MachineClassName;
    }

    public void setMachineClassName(String machineClassName) {
        MachineClassName = machineClassName;
    }

    public String getMachineNumber() {
        return MachineNumber;
    }

    public void setMachineNumber(String machineNumber) {
        MachineNumber = machineNumber;
    }

    public String getMachineName() {
        return MachineName;
    }

    public void setMachineName(String machineName) {
        MachineName = machineName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public double getWzf_s() {
        return wzf_s;
    }

    /**
     * The _s setters reuse the field name as the parameter, so this. is needed for the assignment.
     * Setters such as setDate use a differently cased parameter and assign without it.
     */
    public void setWzf_s(double wzf_s) {
        this.wzf_s = wzf_s;
    }

    public double getZfb_s() {
        return zfb_s;
    }

    public void setZfb_s(double zfb_s) {
        this.zfb_s = zfb_s;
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

    public double getCp_s() {
        return cp_s;
    }

    public void setCp_s(double cp_s) {
        this.cp_s = cp_s;
    }

    public double getLp_s() {
        return lp_s;
    }

    public void setLp_s(double lp_s) {
        this.lp_s = lp_s;
    }

    public double getCb_s() {
        return cb_s;
    }

    public void setCb_s(double cb_s) {
        this.cb_s = cb_s;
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

    public double getProductSalePrice() {
        return ProductSalePrice;
    }

    public void setProductSalePrice(double productSalePrice) {
        ProductSalePrice = productSalePrice;
    }

    public String getControlNumber() {
        return ControlNumber;
    }

    public void setControlNumber(String controlNumber) {
        ControlNumber = controlNumber;
    }

    public String getPayOrderNo() {
        return PayOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        PayOrderNo = payOrderNo;
    }

    public String getTradeNumber() {
        return TradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        TradeNumber = tradeNumber;
    }
}
