/*
 * Holds one order record: ID strings, several timestamps kept as strings, an amount, int status
 * and member-type codes, and a selection flag. Each setter stores its argument unchanged and each
 * getter returns it. No field is checked against another, so the class keeps no rule linking
 * statuses, dates or amounts.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class PayOrderVO {
    private String ID;
    /**
     * Date, CloseDate, ReturnDate and OperateTime are plain strings. Nothing here parses or orders
     * them, and comparing them directly compares text rather than time.
     */
    private String Date;
    private String CloseDate;
    private String ReturnDate;
    private String OrderNo;
    /**
     * Amount is a binary double. Sums can drift, as 0.1 + 0.2 gives 0.30000000000000004, so totals
     * may need rounding before display.
     */
    private double Amount;
    private int Status;
    private String PlayID;
    private String Remark;
    private int MemberType;
    private String MemberAccount;
    private String OperateID;
    private String OperateTime;
    private String BranchID;
    /**
     * IsBankPay is a String, not a boolean, so it holds whatever text was set.
     */
    private String IsBankPay;
    private int RefundStatus;//退款状态
    private int CoinPlus;
    /**
     * IsSelected is a boxed Boolean with no initializer. Both getters return null until
     * setIsSelected is called, and unboxing that null throws NullPointerException.
     */
    private Boolean IsSelected;

    public Boolean getIsSelected() {
        return IsSelected;
    }

    /**
     * This getter reads the same field as getIsSelected, so either one reflects the latest
     * setIsSelected call.
     */
    public Boolean isIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(Boolean selected) {
        IsSelected = selected;
    }

    public int getCoinPlus() {
        return CoinPlus;
    }

    public void setCoinPlus(int coinPlus) {
        CoinPlus = coinPlus;
    }

    /**
     * Returns the int refund status under an is-prefixed name; the class has no getRefundStatus.
     */
    public int isRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        RefundStatus = refundStatus;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getPlayID() {
        return PlayID;
    }

    public void setPlayID(String playID) {
        PlayID = playID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public String getMemberAccount() {
        return MemberAccount;
    }

    public void setMemberAccount(String memberAccount) {
        MemberAccount = memberAccount;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getCloseDate() {
        return CloseDate;
    }

    public void setCloseDate(String closeDate) {
        CloseDate = closeDate;
    }

    public String getReturnDate() {
        return ReturnDate;
    }

    public void setReturnDate(String returnDate) {
        ReturnDate = returnDate;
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

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getIsBankPay() {
        return IsBankPay;
    }

    public void setIsBankPay(String isBankPay) {
        IsBankPay = isBankPay;
    }
}
