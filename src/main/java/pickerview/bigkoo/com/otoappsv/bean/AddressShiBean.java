/*
 * Carries one region name string; the setter stores any value, null included, unchanged.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class AddressShiBean {
	private String REGION_NAME;

	public String getREGION_NAME() {
		return REGION_NAME;
	}

	public void setREGION_NAME(String rEGION_NAME) {
		REGION_NAME = rEGION_NAME;
	}

}
