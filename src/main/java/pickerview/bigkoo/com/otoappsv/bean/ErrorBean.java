/*
 * Carries only a message ID and text, the same pair that heads CatchVO; MsgID reads 0 until set.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class ErrorBean {

	private int MsgID;
	private String MsgText;
	
	public int getMsgID() {
		return MsgID;
	}
	public void setMsgID(int msgID) {
		MsgID = msgID;
	}
	public String getMsgText() {
		return MsgText;
	}
	public void setMsgText(String msgText) {
		MsgText = msgText;
	}
	
}
