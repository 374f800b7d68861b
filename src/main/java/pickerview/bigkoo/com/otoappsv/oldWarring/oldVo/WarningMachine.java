/*
 * Gson data holder for one machine in a warning list, with getters only. Fields the JSON omits
 * keep their Java defaults: null for the strings and 0 for the counts.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldVo;

/**
 * A machine in a warning list (Gson; field names are the JSON keys): the coin-shortage list of
 * GetWarningMachine and the flat-battery list of GetWarningMachineNoElectric.
 */
public class WarningMachine {

	/**
	 * Shown by WarningPowerAdapter together with Name and PlaceName.
	 */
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

	public String getName() {
		return Name;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public int getTotalCoins() {
		return TotalCoins;
	}

	public int getWarningCoinQty() {
		return WarningCoinQty;
	}
}
