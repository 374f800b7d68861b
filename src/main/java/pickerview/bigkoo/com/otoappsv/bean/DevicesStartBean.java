/*
 * Holds the figures shown when starting a machine game. These are the machine number and name, the
 * place, and the online and offline coin counts as strings. They also include daily and sale coin
 * totals as ints, a status, and two flags for live state and coin sale. Unlike DevicesManagerBean,
 * both flags are primitive booleans, so they read false until set rather than null.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * 功能描述：开机游戏
 */
public class DevicesStartBean {
	private String ControlNumber;
	//在线币数量
	private String OnLineCoinQty;
	//离线币数量
	private String OffLineCoinQty;	
	//机台名字
	private String Name;
	/**
	 * Plain int, 0 until set, with no range check.
	 */
	private int Status;
	//场所名字
	private String PlaceName;
	private String Number;
	/**
	 * The totals here are ints, while OnLineCoinQty and OffLineCoinQty are strings, so comparing a
	 * count with a total needs parsing. Each total is 0 until set.
	 */
	private int TodayCoinQtySum;
	private int OnLineCoinQtySum;
	private int OffLineCoinQtySum;
	private int SaleCoinOnLineSum;
	private int SaleCoinOffLineSum;
	private boolean LiveState;//试玩在线 true 离线 false
	/**
	 * Primitive, so it reads false when unset, unlike the boxed Boolean of the same name in
	 * DevicesManagerBean.
	 */
	private boolean BSaleCoinMachine;

	public int getTodayCoinQtySum() {
		return TodayCoinQtySum;
	}

	public void setTodayCoinQtySum(int todayCoinQtySum) {
		TodayCoinQtySum = todayCoinQtySum;
	}

	public int getOnLineCoinQtySum() {
		return OnLineCoinQtySum;
	}

	public void setOnLineCoinQtySum(int onLineCoinQtySum) {
		OnLineCoinQtySum = onLineCoinQtySum;
	}

	public int getOffLineCoinQtySum() {
		return OffLineCoinQtySum;
	}

	public void setOffLineCoinQtySum(int offLineCoinQtySum) {
		OffLineCoinQtySum = offLineCoinQtySum;
	}

	public int getSaleCoinOnLineSum() {
		return SaleCoinOnLineSum;
	}

	public void setSaleCoinOnLineSum(int saleCoinOnLineSum) {
		SaleCoinOnLineSum = saleCoinOnLineSum;
	}

	public int getSaleCoinOffLineSum() {
		return SaleCoinOffLineSum;
	}

	public void setSaleCoinOffLineSum(int saleCoinOffLineSum) {
		SaleCoinOffLineSum = saleCoinOffLineSum;
	}

	/**
	 * Uses a get prefix on a primitive boolean while isLiveState uses is; bean tools accept both,
	 * giving properties BSaleCoinMachine and liveState.
	 */
	public boolean getBSaleCoinMachine() {
		return BSaleCoinMachine;
	}

	public void setBSaleCoinMachine(boolean BSaleCoinMachine) {
		this.BSaleCoinMachine = BSaleCoinMachine;
	}

	public String getControlNumber() {
		return ControlNumber;
	}
	public void setControlNumber(String controlNumber) {
		ControlNumber = controlNumber;
	}
	public boolean isLiveState() {
		return LiveState;
	}
	public void setLiveState(boolean liveState) {
		LiveState = liveState;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getPlaceName() {
		return PlaceName;
	}
	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}	
	public String getOnLineCoinQty() {
		return OnLineCoinQty;
	}
	public void setOnLineCoinQty(String onLineCoinQty) {
		OnLineCoinQty = onLineCoinQty;
	}
	public String getOffLineCoinQty() {
		return OffLineCoinQty;
	}
	public void setOffLineCoinQty(String offLineCoinQty) {
		OffLineCoinQty = offLineCoinQty;
	}
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
	}
	
}
