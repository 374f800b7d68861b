/*
 * Holds one per-machine record: place, machine class and machine identifiers, six double amounts
 * with names ending in _s, and four double coin quantities. The accessors copy values in and out
 * with no validation or derived totals. Doubles default to 0.0, so an amount that was never set
 * reads the same as a real zero. Any sum across the _s fields has to be computed by the caller.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class PayProfitDetailBean {

    /**
     * code is the only int field; all the amounts and quantities are doubles.
     */
    private int code;
    private String PlaceID;
    private String PlaceName;
    private String MachineClassID;
    private String MachineClassName;
    private String MachineID;
    private String MachineNumber;
    private String MachineName;
    /**
     * The six _s fields follow one pattern: each is a double, starts at 0.0, and is stored and
     * returned unchanged.
     */
    private double wzf_s;
    private double zfb_s;
    private double xj_s;
    private double tb_s;
    private double cp_s;
    private double lp_s;
    /**
     * Coin quantities are doubles even though they count coins. A stored 3 reads back as 3.0, and
     * String.valueOf renders it as "3.0", not "3".
     */
    private double SaleCoinQty;
    private double CommonUseCoinQty;
    private double SpecialCoinQty;
    private double AdvertCoinQty;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPlaceID() {
        return PlaceID;
    }

    /**
     * The setter parameters share the field names, so the this. qualifier is required here.
     * Without it, the assignment would write the parameter to itself and leave the field
     * unchanged.
     */
    public void setPlaceID(String PlaceID) {
        this.PlaceID = PlaceID;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String PlaceName) {
        this.PlaceName = PlaceName;
    }

    public String getMachineClassID() {
        return MachineClassID;
    }

    public void setMachineClassID(String MachineClassID) {
        this.MachineClassID = MachineClassID;
    }

    public String getMachineClassName() {
        return MachineClassName;
    }

    public void setMachineClassName(String MachineClassName) {
        this.MachineClassName = MachineClassName;
    }

    public String getMachineID() {
        return MachineID;
    }

    public void setMachineID(String MachineID) {
        this.MachineID = MachineID;
    }

    public String getMachineNumber() {
        return MachineNumber;
    }

    public void setMachineNumber(String MachineNumber) {
        this.MachineNumber = MachineNumber;
    }

    public String getMachineName() {
        return MachineName;
    }

    public void setMachineName(String MachineName) {
        this.MachineName = MachineName;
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

    public double getXj_s() {
        return xj_s;
    }

    public void setXj_s(double xj_s) {
        this.xj_s = xj_s;
    }

    public double getTb_s() {
        return tb_s;
    }

    public void setTb_s(double tb_s) {
        this.tb_s = tb_s;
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
}
