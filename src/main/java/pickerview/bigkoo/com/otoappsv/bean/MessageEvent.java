/*
 * Wraps one int message code, set at construction and changeable later through the setter.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class MessageEvent {

	private int messageInt;

	/**
	 * The only constructor, so every event must be given a code.
	 */
	public MessageEvent(int messageInt) {
		this.messageInt = messageInt;
	}

	public int getMessageInt() {
		return messageInt;
	}
	public void setMessageInt(int messageInt) {
		this.messageInt = messageInt;
	}
	
	
}
