/*
 * Holds one app home-page menu entry as nine string fields. Each field has a plain getter and
 * setter, and nothing validates the values.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/***
 * app首页菜单图标管理
 */
public class AppAuthorityVO {


	private String MenuCode;
	/**
	 * Only a string copy of another code; nothing here checks that it matches any MenuCode.
	 */
	private String ParentCode;
	private String MenuName;
	private String URL; 
	private String IconClass;
	private String IconURL;
	/**
	 * Kept as a string, so sorting entries by it compares text, for example "10" sorts before "9".
	 * Parse it to a number first if numeric order is needed.
	 */
	private String MenuSeq; 
	private String Description;
	/**
	 * Stored as given, like every other field here, with no check that it is set or non-empty.
	 */
	private String APIName;
	
	public String getMenuCode() {
		return MenuCode;
	}
	public void setMenuCode(String menuCode) {
		MenuCode = menuCode;
	}
	public String getParentCode() {
		return ParentCode;
	}
	public void setParentCode(String parentCode) {
		ParentCode = parentCode;
	}
	public String getMenuName() {
		return MenuName;
	}
	public void setMenuName(String menuName) {
		MenuName = menuName;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getIconClass() {
		return IconClass;
	}
	public void setIconClass(String iconClass) {
		IconClass = iconClass;
	}
	public String getIconURL() {
		return IconURL;
	}
	public void setIconURL(String iconURL) {
		IconURL = iconURL;
	}
	public String getMenuSeq() {
		return MenuSeq;
	}
	public void setMenuSeq(String menuSeq) {
		MenuSeq = menuSeq;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getAPIName() {
		return APIName;
	}
	public void setAPIName(String aPIName) {
		APIName = aPIName;
	}

}
