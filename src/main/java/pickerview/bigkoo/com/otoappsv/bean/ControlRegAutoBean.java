/*
 * Holds a machine registration result: an int code, a control number and a returned message text.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * 功能描述：APP加机注册
 */
public class ControlRegAutoBean {

	/**
	 * Plain int, 0 until set; no value is checked or mapped to a meaning here.
	 */
	private int reg;
	//控制编号
	private String controlNumber;
	//返回信息
	private String context;
	
	public int getReg() {
		return reg;
	}
	public void setReg(int reg) {
		this.reg = reg;
	}
	public String getControlNumber() {
		return controlNumber;
	}
	public void setControlNumber(String controlNumber) {
		this.controlNumber = controlNumber;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	
}
