/*
 * Holds one record of five double amounts and a Date string, with plain getters and setters that
 * store and return values unchanged and validate nothing.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class ProfitMonthBean {

    private double WeiXin;
    private double AliPay;
    private double CoinToMoney;
    private double Adv;
    /**
     * Kept as text and never parsed here, so its format is whatever the setter received. It is
     * null until set, while the doubles default to 0.0.
     */
    private String Date;
    private double Money;

    public double getWeiXin() {
        return WeiXin;
    }

    public void setWeiXin(double WeiXin) {
        this.WeiXin = WeiXin;
    }

    public double getAliPay() {
        return AliPay;
    }

    public void setAliPay(double AliPay) {
        this.AliPay = AliPay;
    }

    public double getCoinToMoney() {
        return CoinToMoney;
    }

    public void setCoinToMoney(double CoinToMoney) {
        this.CoinToMoney = CoinToMoney;
    }

    public double getAdv() {
        return Adv;
    }

    public void setAdv(double Adv) {
        this.Adv = Adv;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double Money) {
        this.Money = Money;
    }
}
