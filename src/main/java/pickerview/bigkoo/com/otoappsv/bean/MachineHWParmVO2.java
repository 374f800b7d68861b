/*
 * Holds only the four identity and value fields of MachineHWParmVO, without names, types or
 * bounds. The two classes share no type, so moving data between them means copying each field by
 * hand.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class MachineHWParmVO2 {

	//机型ID
	private String ID;
	//机型编号
	private String MachineID;
	//硬件参数ID
	private String CommParamID;
	//参数值
	private String ParamValue;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getMachineID() {
		return MachineID;
	}
	public void setMachineID(String machineID) {
		MachineID = machineID;
	}
	public String getCommParamID() {
		return CommParamID;
	}
	public void setCommParamID(String commParamID) {
		CommParamID = commParamID;
	}
	/**
	 * Stored as text with no check against any bounds.
	 */
	public String getParamValue() {
		return ParamValue;
	}
	public void setParamValue(String paramValue) {
		ParamValue = paramValue;
	}
}
