package pickerview.bigkoo.com.otoappsv.oldWarring.oldVo;

/**
 * A machine in a warning list (Gson; field names are the JSON keys): the coin-shortage list of
 * GetWarningMachine and the flat-battery list of GetWarningMachineNoElectric.
 */
public class WarningMachine {

	private String ControlNumber;
	private String Name;
	private String PlaceName;
	/** Coins in the machine now. */
	private int TotalCoins;
	/** Coin level that raises the warning; the machine owes WarningCoinQty - TotalCoins. */
	private int WarningCoinQty;

	public String getControlNumber() {
		return ControlNumber;
	}

	public void setControlNumber(String controlNumber) {
		ControlNumber = controlNumber;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}

	public int getTotalCoins() {
		return TotalCoins;
	}

	public void setTotalCoins(int totalCoins) {
		TotalCoins = totalCoins;
	}

	public int getWarningCoinQty() {
		return WarningCoinQty;
	}

	public void setWarningCoinQty(int warningCoinQty) {
		WarningCoinQty = warningCoinQty;
	}
}
