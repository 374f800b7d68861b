/*
 * Carries one cash amount total as a string, so callers must parse it before doing arithmetic.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class CashAmountSumBean {

	private String CashAmountSum;

	public String getCashAmountSum() {
		return CashAmountSum;
	}

	public void setCashAmountSum(String cashAmountSum) {
		CashAmountSum = cashAmountSum;
	}
}
