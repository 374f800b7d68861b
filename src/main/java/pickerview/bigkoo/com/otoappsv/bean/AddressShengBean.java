/*
 * Holds one region name string behind a getter and setter, with no checks.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class AddressShengBean {
	private String REGION_NAME;

	public String getREGION_NAME() {
		return REGION_NAME;
	}

	public void setREGION_NAME(String rEGION_NAME) {
		REGION_NAME = rEGION_NAME;
	}

}
