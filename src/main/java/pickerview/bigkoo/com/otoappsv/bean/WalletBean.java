/*
 * Wraps one boxed Double, which stays null until its setter runs.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class WalletBean {

    private Double Data;

    public Double getData() {
        return Data;
    }

    public void setData(Double Data) {
        this.Data = Data;
    }
}
