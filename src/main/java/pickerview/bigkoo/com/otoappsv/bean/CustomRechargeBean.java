/*
 * Holds a single text value, null until setPrice is called; nothing is parsed or checked here.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * A recharge offer row of the custom pricing screen, kept as display text.
 */
public class CustomRechargeBean {

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
