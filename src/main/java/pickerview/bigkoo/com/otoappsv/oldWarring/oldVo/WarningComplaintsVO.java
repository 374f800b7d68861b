/*
 * Serializable record for one unsatisfied work order, holding complaint, machine, acceptance,
 * branch and payment details. Every accessor reads or writes a single field with no checks, so
 * nulls and out-of-range codes are stored as given. The fixed serialVersionUID keeps older
 * serialized forms readable after fields change: a field missing from the stream is left at its
 * default (null, or 0 for the int fields), and an unknown field in the stream is ignored.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldVo;

import java.io.Serializable;

/**
 * 不满意工单
 */
public class WarningComplaintsVO implements Serializable {
    /**
     * 序列化（反序列化的版本号保持一致）
     */
    private static final long serialVersionUID = 2016072112021L;

    // 不满意工单序列表属性
    /**
     * 序号
     */
    private int rownum;
    /**
     * 单号。
     */
    private String ID;
    /**
     * 提交日期
     */
    private String Date;
    /**
     * 光交箱。
     */
    private String MachineID;
    /**
     * 投诉人名称。
     */
    private String ComplaintName;
    /**
     * 投诉人电话
     */
    private String TelePhone;
    /**
     * 故障原因编号。
     */
    private int ReasonNumber;
    /**
     * 投诉人帐号（翼机通用户消费）。
     */
    private String MemberAccount;
    /**
     * 处理简述。
     */
    private String Remark;
    /**
     * 状态 -2-不合格；-1-打回；0-创建；1-待检测；2-待受理；3-已受理；4-已拒绝。
     */
    private int Status;
    /**
     * 原因编号，字典/resources/appui/txt/reason.txt
     */
    private String Reason;
    /**
     * 受理员工编号。
     */
    private String AcceptCauseID;
    /**
     * 受理日期
     */
    private String AcceptCauseDate;
    /**
     * 会员类型，0-普通会员 1-VIP会员
     */
    private String MemberType;
    /**
     * 光交箱编号
     */
    private String MachineNumber;
    /**
     * 光交箱名称
     */
    private String MachineName;
    /**
     * 会员类型名称
     */
    private String MemberTypeName;
    /**
     * 状态名称 -2-不合格；-1-打回；0-创建；1-待检测；2-待受理；3-已受理；4-已拒绝。
     */
    private String StatusName;
    /**
     * 受理人
     */
    private String AcceptCauser;
    /**
     * 受理结果。
     */
    private String AcceptCauseResult;
    /**
     * 是否编辑，0-不可编辑，1-可编辑
     */
    private String Modify;
    /**
     * 订单号
     */
    private String OrderNo;
    /**
     * 是否银联支付，1是；0否
     */
    private String IsBankPay;
    /**
     * 省分公司编号
     */
    private String BranchID;
    /**
     * 控制器编号
     */
    private String ControlNumber;
    /**
     * 省分公司名称
     */
    private String BranchName;
    /**
     * 省分公司电话
     */
    private String BranchTel;

    public String getBranchID() {
        return BranchID;
    }

    /**
     * Each parameter differs from its field only in the case of its first letter, so this plain
     * assignment writes the field. A parameter named exactly like the field would hide it, and the
     * assignment would do nothing without `this.`.
     */
    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getControlNumber() {
        return ControlNumber;
    }

    public void setControlNumber(String controlNumber) {
        ControlNumber = controlNumber;
    }

    /**
     * Stored as text, not boolean, so callers compare the string value themselves.
     */
    public String getIsBankPay() {
        return IsBankPay;
    }

    public void setIsBankPay(String isBankPay) {
        IsBankPay = isBankPay;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getBranchTel() {
        return BranchTel;
    }

    public void setBranchTel(String branchTel) {
        BranchTel = branchTel;
    }

    /**
     * Primitive int, so an instance that was never set reads 0 rather than null.
     */
    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMachineID() {
        return MachineID;
    }

    public void setMachineID(String machineID) {
        MachineID = machineID;
    }

    public String getComplaintName() {
        return ComplaintName;
    }

    public void setComplaintName(String complaintName) {
        ComplaintName = complaintName;
    }

    public String getTelePhone() {
        return TelePhone;
    }

    public void setTelePhone(String telePhone) {
        TelePhone = telePhone;
    }

    /**
     * A numeric reason code kept apart from the String Reason field; the two are set independently
     * and nothing keeps them in step.
     */
    public int getReasonNumber() {
        return ReasonNumber;
    }

    public void setReasonNumber(int reasonNumber) {
        ReasonNumber = reasonNumber;
    }

    public String getMemberAccount() {
        return MemberAccount;
    }

    public void setMemberAccount(String memberAccount) {
        MemberAccount = memberAccount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * An unset Status reads 0, which the field comment maps to "创建". A record whose status was
     * never filled in therefore looks the same as a newly created one.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getAcceptCauseID() {
        return AcceptCauseID;
    }

    public void setAcceptCauseID(String acceptCauseID) {
        AcceptCauseID = acceptCauseID;
    }

    public String getAcceptCauseDate() {
        return AcceptCauseDate;
    }

    public void setAcceptCauseDate(String acceptCauseDate) {
        AcceptCauseDate = acceptCauseDate;
    }

    public String getAcceptCauseResult() {
        return AcceptCauseResult;
    }

    public void setAcceptCauseResult(String acceptCauseResult) {
        AcceptCauseResult = acceptCauseResult;
    }

    /**
     * A text flag; this class does not enforce it, and setters still work whatever its value.
     */
    public String getModify() {
        return Modify;
    }

    public void setModify(String modify) {
        Modify = modify;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getMemberType() {
        return MemberType;
    }

    public void setMemberType(String memberType) {
        MemberType = memberType;
    }

    public String getMachineNumber() {
        return MachineNumber;
    }

    public void setMachineNumber(String machineNumber) {
        MachineNumber = machineNumber;
    }

    public String getMachineName() {
        return MachineName;
    }

    public void setMachineName(String machineName) {
        MachineName = machineName;
    }

    public String getMemberTypeName() {
        return MemberTypeName;
    }

    public void setMemberTypeName(String memberTypeName) {
        MemberTypeName = memberTypeName;
    }

    /**
     * Set on its own and not computed from Status, so the two can disagree if only one of them is
     * updated.
     */
    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    /**
     * Kept as a String, unlike ReasonNumber, so any code or text is accepted unchanged.
     */
    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getAcceptCauser() {
        return AcceptCauser;
    }

    /**
     * Holds a name, while AcceptCauseID holds the staff number; both are set independently.
     */
    public void setAcceptCauser(String acceptCauser) {
        AcceptCauser = acceptCauser;
    }
}
