package pickerview.bigkoo.com.otoappsv.oldWarring.oldVo;

/**
 * 消息管理
 */
public class MessagePushVO {
    /**
     * 消息推送 ID
     */
    private String ID;
    /**
     * 提交日期
     */
    private String Date;
    /**
     * 开始推送时间
     */
    private String StartPushTime;
    /**
     * 结束推送时间
     */
    private String EndPushTime;
    /**
     * 消息类型 0-站内通知； 1-文字消息公告；2-推送消息公告；3-预留；4-预留。
     */
    private String MsgKind;
    /**
     * 消息标题。
     */
    private String MsgTitle;
    /**
     * 消息内容。
     */
    private String MsgContent;
    /**
     * 状态 1-草稿；2-待审批；3-审批通过；4-退回草稿；5一取消。
     */
    private int Status;
    /**
     * 备注信息。
     */
    private String Remark;
    /**
     * 省分公司编号。
     */
    private String BranchID;
    /**
     * 提交员工编号。
     */
    private String OperateID;
    /**
     * 提交日期
     */
    private String OperateTime;
    /**
     * 最后设置推送时间。
     */
    private String LastPushTime;
    /**
     * 审批员工编号。
     */
    private String AuditOperateID;
    /**
     * 审批日期
     */
    private String AuditDate;
    /**
     * 推送方式  0-安卓端 1-微信
     */
    private String SendKind;

    /**
     * 推送方式  0-安卓端 1-微信
     *
     * @return SendKind
     */
    public String getSendKind() {
        // Codes are kept as strings, "0" for Android and "1" for WeChat. Compare them with equals,
        // since == tests identity.
        return SendKind;
    }

    /**
     * 推送方式  0-安卓端 1-微信
     *
     * @param sendKind 推送方式  0-安卓端 1-微信
     */
    public void setSendKind(String sendKind) {
        this.SendKind = sendKind;
    }

    /**
     * 消息推送 ID
     *
     * @return ID
     */
    public String getID() {
        return ID;
    }

    /**
     * 消息推送 ID
     *
     * @param ID 消息推送 ID
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * 提交日期
     *
     * @return Date
     */

    public String getDate() {
        // Date and OperateTime are both described as the submit date but are separate fields.
        // Setting one leaves the other unchanged.
        return Date;
    }

    /**
     * 提交日期
     *
     * @param Date 提交日期
     */
    public void setDate(String Date) {
        this.Date = Date;
    }

    /**
     * 开始推送时间
     *
     * @return StartPushTime
     */

    public String getStartPushTime() {
        // Push times are plain strings, and nothing here checks that the start comes before the
        // end.
        return StartPushTime;
    }

    /**
     * 开始推送时间
     *
     * @param StartPushTime 开始推送时间
     */
    public void setStartPushTime(String StartPushTime) {
        this.StartPushTime = StartPushTime;
    }

    /**
     * 结束推送时间
     *
     * @return EndPushTime
     */

    public String getEndPushTime() {
        return EndPushTime;
    }

    /**
     * 结束推送时间
     *
     * @param EndPushTime 结束推送时间
     */
    public void setEndPushTime(String EndPushTime) {
        this.EndPushTime = EndPushTime;
    }

    /**
     * 消息类型 0-站内通知； 1-文字消息公告；2-推送消息公告；3-预留；4-预留。
     *
     * @return MsgKind
     */

    public String getMsgKind() {
        // MsgKind is also a string code. "3" and "4" are reserved and have no meaning assigned.
        return MsgKind;
    }

    /**
     * 消息类型 0-站内通知； 1-文字消息公告；2-推送消息公告；3-预留；4-预留。
     *
     * @param MsgKind 消息类型 0-站内通知； 1-文字消息公告；2-推送消息公告；3-预留；4-预留。
     */
    public void setMsgKind(String MsgKind) {
        this.MsgKind = MsgKind;
    }

    /**
     * 消息标题。
     *
     * @return MsgTitle
     */

    public String getMsgTitle() {
        return MsgTitle;
    }

    /**
     * 消息标题。
     *
     * @param MsgTitle 消息标题。
     */
    public void setMsgTitle(String MsgTitle) {
        this.MsgTitle = MsgTitle;
    }

    /**
     * 消息内容。
     *
     * @return MsgContent
     */

    public String getMsgContent() {
        return MsgContent;
    }

    /**
     * 消息内容。
     *
     * @param MsgContent 消息内容。
     */
    public void setMsgContent(String MsgContent) {
        this.MsgContent = MsgContent;
    }

    /**
     * 状态 1-草稿；2-待审批；3-审批通过；4-退回草稿；5一取消。
     *
     * @return Status
     */

    public int getStatus() {
        // Status is a primitive int, so an unset value reads as 0, which is none of the states 1
        // to 5.
        return Status;
    }

    /**
     * 状态 1-草稿；2-待审批；3-审批通过；4-退回草稿；5一取消。
     *
     * @param Status 状态 1-草稿；2-待审批；3-审批通过；4-退回草稿；5一取消。
     */
    public void setStatus(int Status) {
        this.Status = Status;
    }

    /**
     * 备注信息。
     *
     * @return Remark
     */

    public String getRemark() {
        return Remark;
    }

    /**
     * 备注信息。
     *
     * @param Remark 备注信息。
     */
    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    /**
     * 省分公司编号。
     *
     * @return BranchID
     */

    public String getBranchID() {
        return BranchID;
    }

    /**
     * 省分公司编号。
     *
     * @param BranchID 省分公司编号。
     */
    public void setBranchID(String BranchID) {
        this.BranchID = BranchID;
    }

    /**
     * 提交员工编号。
     *
     * @return OperateID
     */

    public String getOperateID() {
        return OperateID;
    }

    /**
     * 提交员工编号。
     *
     * @param OperateID 提交员工编号。
     */
    public void setOperateID(String OperateID) {
        this.OperateID = OperateID;
    }

    /**
     * 提交日期
     *
     * @return OperateTime
     */

    public String getOperateTime() {
        return OperateTime;
    }

    /**
     * 提交日期
     *
     * @param OperateTime 提交日期
     */
    public void setOperateTime(String OperateTime) {
        this.OperateTime = OperateTime;
    }

    /**
     * 最后设置推送时间。
     *
     * @return LastPushTime
     */

    public String getLastPushTime() {
        return LastPushTime;
    }

    /**
     * 最后设置推送时间。
     *
     * @param LastPushTime 最后设置推送时间。
     */
    public void setLastPushTime(String LastPushTime) {
        this.LastPushTime = LastPushTime;
    }

    /**
     * 审批员工编号。
     *
     * @return AuditOperateID
     */

    public String getAuditOperateID() {
        return AuditOperateID;
    }

    /**
     * 审批员工编号。
     *
     * @param AuditOperateID 审批员工编号。
     */
    public void setAuditOperateID(String AuditOperateID) {
        this.AuditOperateID = AuditOperateID;
    }

    /**
     * 审批日期
     *
     * @return AuditDate
     */

    public String getAuditDate() {
        return AuditDate;
    }

    /**
     * 审批日期
     *
     * @param AuditDate 审批日期
     */
    public void setAuditDate(String AuditDate) {
        this.AuditDate = AuditDate;
    }

}
