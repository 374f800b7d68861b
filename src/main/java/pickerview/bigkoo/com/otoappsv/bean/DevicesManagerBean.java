/*
 * Describes one managed device: identity, a status code, coin and money figures, an online flag,
 * the current product, and upgrade and coin-sale flags. ProductName, ProductPrice and UpdateName
 * start at "", "0.00" and false, so they read as non-null before any setter runs. LiveState and
 * BSaleCoinMachine are boxed Booleans that start null. Money values are strings, so arithmetic on
 * them needs parsing first.
 */
package pickerview.bigkoo.com.otoappsv.bean;

import java.io.Serializable;

/**
 * 功能描述：设备管理
 */
public class DevicesManagerBean implements Serializable{

	private String ID;
	//设备编号
	private String ControlNumber;
	//机台名称
	private String Name;
	//场所名称
	private String PlaceName;
	//上币金额
	private String SubMoney;
	//状态(0.空闲;1.游戏中;2.空机；3缺货 )
	private int Status;
	//上币数量
	private int SubCoin;
	//有数据代表进行中（请求游玩接口返回值）
	private String ProductID;
	//是否在线
	private Boolean LiveState;
	//私人娃娃机数量
	private int TotalCount;
	//(有数据代表进行中,ProductID为商品id，ProductName为商品名称，商品的金额)
	private String ProductName="";
	//商品价格
	private String ProductPrice="0.00";
	//总币数
	private int TotalCoins; 
	//返货状态
	private String SettingStatus;

	//update代表该设备正在升级
	private Boolean UpdateName=false;
	/**
	 * Boxed Boolean with no default, so it is null until set, and writing if
	 * (getBSaleCoinMachine()) would then throw NullPointerException.
	 */
	private Boolean BSaleCoinMachine;//是否开放购币

	public String getSettingStatus() {
		return SettingStatus;
	}

	public void setSettingStatus(String settingStatus) {
		SettingStatus = settingStatus;
	}

	/**
	 * Returns false until a setter changes it; passing null to setUpdateName makes it return null.
	 */
	public Boolean getUpdateName() {
		return UpdateName;
	}

	public void setUpdateName(Boolean updateName) {
		UpdateName = updateName;
	}

	/**
	 * Returns the boxed value as is, which is null when it was never set.
	 */
	public Boolean getLiveState() {
		return LiveState;
	}

	public void setLiveState(Boolean liveState) {
		LiveState = liveState;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * The accessor pair uses Placename with a lowercase n while the field is PlaceName, so bean
	 * tools that map by getter name see a property called placename.
	 */
	public String getPlacename() {
		return PlaceName;
	}

	public void setPlacename(String placename) {
		PlaceName = placename;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	/**
	 * Returns "0.00" until set; the price stays text, so "10.00" and "10.0" compare as different
	 * strings.
	 */
	public String getProductPrice() {
		return ProductPrice;
	}

	public void setProductPrice(String productPrice) {
		ProductPrice = productPrice;
	}

	/**
	 * Any int passes through unchecked; a value outside the codes listed on the field is stored as
	 * is.
	 */
	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getControlNumber() {
		return ControlNumber;
	}

	public void setControlNumber(String controlNumber) {
		ControlNumber = controlNumber;
	}

	public String getSubMoney() {
		return SubMoney;
	}

	public void setSubMoney(String subMoney) {
		SubMoney = subMoney;
	}
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
	public int getTotalCoins() {
		return TotalCoins;
	}

	public void setTotalCoins(int totalCoins) {
		TotalCoins = totalCoins;
	}
	
	public int getSubCoin() {
		return SubCoin;
	}

	public void setSubCoin(int subCoin) {
		SubCoin = subCoin;
	}

	public Boolean getBSaleCoinMachine() {
		return BSaleCoinMachine;
	}

	public void setBSaleCoinMachine(Boolean bSaleCoinMachine) {
		BSaleCoinMachine = bSaleCoinMachine;
	}
}
