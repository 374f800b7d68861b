/*
 * Describes one hardware parameter of a machine model. It holds identifiers, the current value as
 * a string, group and parameter numbers, name, type, length, min and max bounds, a remark, a focus
 * flag and a password-check flag. Nothing in the class compares ParamValue with the bounds or the
 * length. A caller that edits the value must parse it and check the range itself: with
 * ParamMaxValue 100, setParamValue("150") is stored unchanged.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * 功能描述：硬件参数结果返回VO
 */
public class MachineHWParmVO {

	//机型ID
	private String ID;
	//机型编号
	private String MachineID;
	//硬件参数ID
	private String CommParamID;
	//参数值
	private String ParamValue;
	//操作人ID
	private String OperateID;
	//操作时间
	private String OperateTime;
	//分组
	private String CommandName;
	//分组排序
	private int GroupNumber;
	//参数编号
	private int ParamNumber;
	//参数名称
	private String ParamName;
	//参数类型
	private String ParamTypeName;
	//参数长度
	private int ParamLength;
	//参数最小值
	private int ParamMinValue;
	//参数最大值
	private int ParamMaxValue;
	/**
	 * Plain flag, false until set; no other field here reads or changes it.
	 */
	private boolean focus;
	//参数备注
	private String ParamRemark;
	/**
	 * Keeps the Is prefix in the field name, so its getter is isIsCheckPassword, and bean tools
	 * see a property named isCheckPassword.
	 */
	private boolean IsCheckPassword;
	
	public boolean isIsCheckPassword() {
		return IsCheckPassword;
	}
	public void setIsCheckPassword(boolean isCheckPassword) {
		IsCheckPassword = isCheckPassword;
	}
	public String getParamRemark() {
		return ParamRemark;
	}
	public void setParamRemark(String paramRemark) {
		ParamRemark = paramRemark;
	}
	public boolean isFocus() {
		return focus;
	}
	public void setFocus(boolean focus) {
		this.focus = focus;
	}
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
	 * The value is text regardless of ParamTypeName, so numeric use needs parsing, and a
	 * non-numeric string makes Integer.parseInt throw.
	 */
	public String getParamValue() {
		return ParamValue;
	}
	public void setParamValue(String paramValue) {
		ParamValue = paramValue;
	}
	public String getOperateID() {
		return OperateID;
	}
	public void setOperateID(String operateID) {
		OperateID = operateID;
	}
	public String getOperateTime() {
		return OperateTime;
	}
	public void setOperateTime(String operateTime) {
		OperateTime = operateTime;
	}
	public String getCommandName() {
		return CommandName;
	}
	public void setCommandName(String commandName) {
		CommandName = commandName;
	}
	/**
	 * Group and parameter numbers are ints, so sorting by them is numeric, unlike sorting by
	 * string fields such as ParamValue.
	 */
	public int getGroupNumber() {
		return GroupNumber;
	}
	public void setGroupNumber(int groupNumber) {
		GroupNumber = groupNumber;
	}
	public int getParamNumber() {
		return ParamNumber;
	}
	public void setParamNumber(int paramNumber) {
		ParamNumber = paramNumber;
	}
	public String getParamName() {
		return ParamName;
	}
	public void setParamName(String paramName) {
		ParamName = paramName;
	}
	public String getParamTypeName() {
		return ParamTypeName;
	}
	public void setParamTypeName(String paramTypeName) {
		ParamTypeName = paramTypeName;
	}
	public int getParamLength() {
		return ParamLength;
	}
	public void setParamLength(int paramLength) {
		ParamLength = paramLength;
	}
	/**
	 * The bounds are ints, 0 until set; with both unset, only the value 0 would fall inside them.
	 */
	public int getParamMinValue() {
		return ParamMinValue;
	}
	public void setParamMinValue(int paramMinValue) {
		ParamMinValue = paramMinValue;
	}
	public int getParamMaxValue() {
		return ParamMaxValue;
	}
	public void setParamMaxValue(int paramMaxValue) {
		ParamMaxValue = paramMaxValue;
	}
	
}
