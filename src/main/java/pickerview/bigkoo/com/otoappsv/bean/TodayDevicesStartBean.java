/*
 * Holds two sums as Strings that are null until set, so callers that add or compare them must
 * parse the text first. It is Serializable but declares no serialVersionUID.
 */
package pickerview.bigkoo.com.otoappsv.bean;

import java.io.Serializable;

public class TodayDevicesStartBean implements Serializable {

    private String OffLineCoinQtySum;
    private String TodayCoinQtySum;

    public String getOffLineCoinQtySum() {
        return OffLineCoinQtySum;
    }

    public void setOffLineCoinQtySum(String OffLineCoinQtySum) {
        this.OffLineCoinQtySum = OffLineCoinQtySum;
    }

    public String getTodayCoinQtySum() {
        return TodayCoinQtySum;
    }

    public void setTodayCoinQtySum(String TodayCoinQtySum) {
        this.TodayCoinQtySum = TodayCoinQtySum;
    }

}
