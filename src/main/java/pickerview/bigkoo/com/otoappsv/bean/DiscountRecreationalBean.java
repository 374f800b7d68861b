/*
 * Holds one package record with the same six fields as DiscountGiftBean and DiscountMachineBean.
 * The three classes share no type, so code handling all of them must treat each one separately.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class DiscountRecreationalBean {
	//套餐ID
	private String PackageID;
	//套餐编号
	private String PackageNumber;
	//套餐名称
	private String PackageName;
	//套餐价格
	private Double PackagePrice;
	//套餐总币数
	private Double MountCoins;
	//是否绑定机台
	private int BindStatus;
	
	public String getPackageID() {
		return PackageID;
	}
	public void setPackageID(String packageID) {
		PackageID = packageID;
	}
	public String getPackageNumber() {
		return PackageNumber;
	}
	public void setPackageNumber(String packageNumber) {
		PackageNumber = packageNumber;
	}
	public String getPackageName() {
		return PackageName;
	}
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}
	/**
	 * Boxed Double, null until set, and decimal prices such as 0.1 are held inexactly.
	 */
	public Double getPackagePrice() {
		return PackagePrice;
	}
	public void setPackagePrice(Double packagePrice) {
		PackagePrice = packagePrice;
	}
	/**
	 * Coin total as Double: 50 reads back as 50.0, and an unset value is null rather than 0.
	 */
	public Double getMountCoins() {
		return MountCoins;
	}
	public void setMountCoins(Double mountCoins) {
		MountCoins = mountCoins;
	}
	/**
	 * Plain int, 0 until set; nothing here checks which values are allowed.
	 */
	public int getBindStatus() {
		return BindStatus;
	}
	public void setBindStatus(int bindStatus) {
		BindStatus = bindStatus;
	}
}
