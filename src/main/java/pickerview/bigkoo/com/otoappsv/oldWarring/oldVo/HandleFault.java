/*
 * Serializable holder for one line-fault record: its number, branch name, fault detail, date and a
 * name. Every value is a String that is stored and returned without checks.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldVo;

import java.io.Serializable;

/**
 * 线路故障
 */
public class HandleFault  implements Serializable{
	/**
	 * 序列化（反序列化的版本号保持一致）
	 */
	private static final long serialVersionUID = 10980L;
	/**
	 * 单号
	 */
	private String FaultNum;
	/**分局名*/
	private String PlaceName;

	public String getPlaceName() {
		return PlaceName;
	}

	public String getFaultNum() {
		return FaultNum;
	}
	public void setFaultNum(String faultNum) {
		FaultNum = faultNum;
	}
	/**故障内容*/
	private String FaultDetail;
	public String getFaultDetail() {
		return FaultDetail;
	}
	public void setFaultDetail(String faultDetail) {
		FaultDetail = faultDetail;
	}
	/**日期*/
	private String Date;
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public void setPlaceName(String placeName) {
		this.PlaceName = placeName;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	/**
	 * Declared after its accessors; where a field sits in the source affects neither the accessors
	 * nor Java serialization, which matches fields by name.
	 */
	private String Name;



}
