/*
 * Records one lock-card consumption: the lock amount, game price, product, place and machine
 * names, and the time as text.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class GiftConsumeBean {
	//锁牌金额
	private double lp_s;
	//游戏金额
	private double ProductSalePrice;
	//商品名称
	private String ProductName;
	//场所名称
	private String PlaceName;
	//机台名称
	private String MachineName;
	//锁牌时间
	private String Date;
	
	/**
	 * Both amounts are primitive doubles, 0.0 until set, and they hold decimal money inexactly:
	 * for example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	public double getLp_s() {
		return lp_s;
	}
	public void setLp_s(double lp_s) {
		this.lp_s = lp_s;
	}
	public double getProductSalePrice() {
		return ProductSalePrice;
	}
	public void setProductSalePrice(double productSalePrice) {
		ProductSalePrice = productSalePrice;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getPlaceName() {
		return PlaceName;
	}
	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}
	public String getMachineName() {
		return MachineName;
	}
	public void setMachineName(String machineName) {
		MachineName = machineName;
	}
	/**
	 * Stays an unparsed string in whatever format the setter received; nothing here converts or
	 * checks it.
	 */
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}	
}
