/*
 * Groups a message ID and text with a nested list of coin store/take records. Reaching a row takes
 * getData().getCatchData().getRows(), and any step may be null because no field here has a
 * default. Data, CatchData and Row are inner, non-static classes, so each instance needs an
 * enclosing CatchVO, for example vo.new Row(). Serializing any of them also serializes that
 * enclosing object through the hidden outer reference.
 */
package pickerview.bigkoo.com.otoappsv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：存取分数
 */
public class CatchVO implements Serializable {
	
	/**
	 * A fixed serial version ID keeps serialized CatchVO objects readable across builds, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = -9104277406583065245L;
	private int MsgID;
	private String MsgText;	
	/**
	 * The field shares its name with the inner class Data: in a type position the name means the
	 * class, in an expression it means this field.
	 */
	private Data Data;
	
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
	public Data getData() {
		return Data;
	}
	public void setData(Data data) {
		Data = data;
	}
	/**
	 * Non-static inner class, so creating one needs an existing CatchVO, and serializing it
	 * carries that outer object along.
	 */
	public class Data implements Serializable {
		private CatchData catchData;

		public CatchData getCatchData() {
			return catchData;
		}
		public void setCatchData(CatchData catchData) {
			this.catchData = catchData;
		}
	}
	
	public class CatchData implements Serializable {
		/**
		 * Null until setRows is called; the list is stored by reference, so later changes to the
		 * caller's list show through here.
		 */
		private List<Row> rows;

		public List<Row> getRows() {
			return rows;
		}
		public void setRows(List<Row> rows) {
			this.rows = rows;
		}
	}
		
	public class Row implements Serializable {
		private String BranchName;
		//队列ID
	    private String PlayID;
	    //队列名称
	    private String PlayName;
	    //订单编号
	    private String OrderNo;
	    //会员账号
	    private String MemberAccount;
	    //门店电话
	    private String BranchTelPhone;
	    //场所电话
	    private String PlaceTelPhone;
	    //门店ID
	    private String BranchID;
	    //存/取币个数
	    private int CoinPlus;
	    //存/取币时间
	    private String Date;
		/**
		 * Plain int, 0 until set.
		 */
		private int rownum;
		/**
		 * Boxed Double, so an unset amount reads as null, and unboxing it to double throws
		 * NullPointerException.
		 */
		private Double Amount;
		
		public String getBranchName() {
			return BranchName;
		}
		public void setBranchName(String branchName) {
			BranchName = branchName;
		}
		public String getPlayID() {
			return PlayID;
		}
		public void setPlayID(String playID) {
			PlayID = playID;
		}
		public String getPlayName() {
			return PlayName;
		}
		public void setPlayName(String playName) {
			PlayName = playName;
		}
		public String getOrderNo() {
			return OrderNo;
		}
		public void setOrderNo(String orderNo) {
			OrderNo = orderNo;
		}
		public String getMemberAccount() {
			return MemberAccount;
		}
		public void setMemberAccount(String memberAccount) {
			MemberAccount = memberAccount;
		}
		public String getBranchTelPhone() {
			return BranchTelPhone;
		}
		public void setBranchTelPhone(String branchTelPhone) {
			BranchTelPhone = branchTelPhone;
		}
		public String getPlaceTelPhone() {
			return PlaceTelPhone;
		}
		public void setPlaceTelPhone(String placeTelPhone) {
			PlaceTelPhone = placeTelPhone;
		}
		public String getBranchID() {
			return BranchID;
		}
		public void setBranchID(String branchID) {
			BranchID = branchID;
		}
		public int getCoinPlus() {
			return CoinPlus;
		}
		public void setCoinPlus(int coinPlus) {
			CoinPlus = coinPlus;
		}
		public String getDate() {
			return Date;
		}
		public void setDate(String date) {
			Date = date;
		}
		public int getRownum() {
			return rownum;
		}
		public void setRownum(int rownum) {
			this.rownum = rownum;
		}
		public Double getAmount() {
			return Amount;
		}
		public void setAmount(Double amount) {
			Amount = amount;
		}
	}
}
