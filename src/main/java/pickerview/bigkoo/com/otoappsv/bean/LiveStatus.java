/*
 * Pairs an int live state with one field that holds either a number or a name.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class LiveStatus {

	/**
	 * An int here, while DevicesManagerBean and DevicesStartBean hold LiveState as a boolean type.
	 */
	private int LiveState;
	private String NumberOrName;
	public String getNumberOrName() {
		return NumberOrName;
	}
	public void setNumberOrName(String numberOrName) {
		NumberOrName = numberOrName;
	}
	public int getLiveState() {
		return LiveState;
	}
	public void setLiveState(int liveState) {
		LiveState = liveState;
	}	
}
