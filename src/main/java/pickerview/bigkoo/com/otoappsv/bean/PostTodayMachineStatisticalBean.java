/*
 * Carries one snapshot of statistics as three groups (business amounts, machine coin counts and
 * machine totals), each a separate inner object reached through the outer getters. The outer
 * object and all three inner types implement Serializable. Because the inner types are non-static,
 * every inner instance holds a hidden reference to an outer instance and is written out together
 * with it. Nothing here computes or checks a value: every field is filled only through its setter
 * and read back unchanged.
 */
package pickerview.bigkoo.com.otoappsv.bean;

import java.io.Serializable;

public class PostTodayMachineStatisticalBean  implements Serializable {

    /**
     * Fixed so that serialized outer objects stay readable after edits to this class. The inner
     * types declare no such constant, so their identifier is derived from their structure and
     * changes whenever their fields change.
     */
    private static final long serialVersionUID = 529486282345886437L;

    /**
     * Each field shares its name with its type. Java reads the name as the type in declarations
     * and as the field in expressions, so the getters return the field. All three stay null until
     * their setters run.
     */
    private BussinessData BussinessData;
    private MachineInfo MachineInfo;
    private MachineSuper MachineSuper;




    public BussinessData getBussinessData() {
        return BussinessData;
    }

    public void setBussinessData(BussinessData BussinessData) {
        this.BussinessData = BussinessData;
    }

    public MachineInfo getMachineInfo() {
        return MachineInfo;
    }

    public void setMachineInfo(MachineInfo MachineInfo) {
        this.MachineInfo = MachineInfo;
    }

    public MachineSuper getMachineSuper() {
        return MachineSuper;
    }

    public void setMachineSuper(MachineSuper MachineSuper) {
        this.MachineSuper = MachineSuper;
    }


    /**
     * As an inner class it can only be built with an enclosing instance, for example outer.new
     * BussinessData(). Most amounts are doubles, but tb_s is a String, and lp_s and three of the
     * coin counts are ints, so fractional values cannot be stored in those.
     */
    public class BussinessData implements Serializable {

        private double xj_s;
        private double wzf_s;
        private double zfb_s;
        private double hj_s;
        private String tb_s;
        //礼品
        private int lp_s;
        //商品
        private double ProductSalePrice;

        private int SaleCoinQty;

        private int CommonUseCoinQty;

        private int SpecialCoinQty;

        private double AdvertCoinQty;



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

        public int getLp_s() {
            return lp_s;
        }

        public void setLp_s(int lp_s) {
            this.lp_s = lp_s;
        }

        public double getHj_s() {
            return hj_s;
        }

        public void setHj_s(double hj_s) {
            this.hj_s = hj_s;
        }

        public String getTb_s() {
            return tb_s;
        }

        public void setTb_s(String tb_s) {
            this.tb_s = tb_s;
        }

        public int getSaleCoinQty() {
            return SaleCoinQty;
        }

        /**
         * The parameter name differs from the field only in case, so the unqualified assignment
         * targets the field.
         */
        public void setSaleCoinQty(int saleCoinQty) {
            SaleCoinQty = saleCoinQty;
        }

        public int getCommonUseCoinQty() {
            return CommonUseCoinQty;
        }

        public void setCommonUseCoinQty(int commonUseCoinQty) {
            CommonUseCoinQty = commonUseCoinQty;
        }

        public int getSpecialCoinQty() {
            return SpecialCoinQty;
        }

        public void setSpecialCoinQty(int specialCoinQty) {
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
    }

    public class MachineInfo implements Serializable {

        private int total;
        private int TodayCoinQty;
        private int OnLineCoinQty;
        private int OffLineCoinQty;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTodayCoinQty() {
            return TodayCoinQty;
        }

        public void setTodayCoinQty(int TodayCoinQty) {
            this.TodayCoinQty = TodayCoinQty;
        }

        public int getOnLineCoinQty() {
            return OnLineCoinQty;
        }

        public void setOnLineCoinQty(int OnLineCoinQty) {
            this.OnLineCoinQty = OnLineCoinQty;
        }

        public int getOffLineCoinQty() {
            return OffLineCoinQty;
        }

        public void setOffLineCoinQty(int OffLineCoinQty) {
            this.OffLineCoinQty = OffLineCoinQty;
        }
    }

    public class MachineSuper implements Serializable {

        private int LiveStateCountSum;
        private int MachineCountSum;

        public int getLiveStateCountSum() {
            return LiveStateCountSum;
        }

        public void setLiveStateCountSum(int LiveStateCountSum) {
            this.LiveStateCountSum = LiveStateCountSum;
        }

        public int getMachineCountSum() {
            return MachineCountSum;
        }

        public void setMachineCountSum(int MachineCountSum) {
            this.MachineCountSum = MachineCountSum;
        }
    }
}
