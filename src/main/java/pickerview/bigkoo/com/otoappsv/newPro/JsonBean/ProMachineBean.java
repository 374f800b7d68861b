/*
 * Adds Total to the inherited per-kind amounts; Total is stored as received, not computed from the
 * parts here.
 */
package pickerview.bigkoo.com.otoappsv.newPro.JsonBean;

import pickerview.bigkoo.com.otoappsv.bean.PayProfitDetailBean;

/**
 * One machine's takings in the profit ranking: the per-kind amounts plus their Total.
 */
public class ProMachineBean extends PayProfitDetailBean {
    private double Total;

    public double getTotal() { return Total; }
    public void setTotal(double Total) { this.Total = Total; }
}
