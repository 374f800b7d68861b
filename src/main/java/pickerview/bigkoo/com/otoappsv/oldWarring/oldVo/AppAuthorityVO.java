package pickerview.bigkoo.com.otoappsv.oldWarring.oldVo;

/**
 * APP权限类
 */
public class AppAuthorityVO {
	/**
	 * 菜单代码，参考"用户权限设置"表字段。
	 */
	private String MenuCode;
	/**
	 * 上级菜单代码。
	 */
	private String ParentCode;
	/**
	 * 菜单名称。
	 */
	private String MenuName;
	/**
	 * 菜单URL。
	 */
	private String URL;
	/**
	 * 菜单图标的CSS样式。
	 */
	private String IconClass;
	/**
	 * 菜单图标的URL。
	 */
	private String IconURL;
	/**
	 * 菜单排序号。
	 */
	private String MenuSeq;
	/**
	 * 菜单描述。
	 */
	private String Description;
	/**
	 * API名称。
	 */
	private String APIName;

	/**
	 * 菜单代码，参考"用户权限设置"表字段。
	 * 
	 * @return MenuCode
	 */
	public String getMenuCode() {
		// All fields are plain strings stored as given, with no null or format check.
		return MenuCode;
	}

	/**
	 * 菜单代码，参考"用户权限设置"表字段。
	 * 
	 * @param MenuCode
	 *            菜单代码，参考"用户权限设置"表字段。
	 */
	public void setMenuCode(String MenuCode) {
		this.MenuCode = MenuCode;
	}

	/**
	 * 上级菜单代码。
	 * 
	 * @return ParentCode
	 */
	public String getParentCode() {
		return ParentCode;
	}

	/**
	 * 上级菜单代码。
	 * 
	 * @param ParentCode
	 *            上级菜单代码。
	 */
	public void setParentCode(String ParentCode) {
		this.ParentCode = ParentCode;
	}

	/**
	 * 菜单名称。
	 * 
	 * @return MenuName
	 */
	public String getMenuName() {
		return MenuName;
	}

	/**
	 * 菜单名称。
	 * 
	 * @param MenuName
	 *            菜单名称。
	 */
	public void setMenuName(String MenuName) {
		this.MenuName = MenuName;
	}

	/**
	 * 菜单URL。
	 * 
	 * @return URL
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * 菜单URL。
	 * 
	 * @param URL
	 *            菜单URL。
	 */
	public void setURL(String URL) {
		this.URL = URL;
	}

	/**
	 * 菜单图标的CSS样式。
	 * 
	 * @return IconClass
	 */
	public String getIconClass() {
		return IconClass;
	}

	/**
	 * 菜单图标的CSS样式。
	 * 
	 * @param IconClass
	 *            菜单图标的CSS样式。
	 */
	public void setIconClass(String IconClass) {
		this.IconClass = IconClass;
	}

	/**
	 * 菜单图标的URL。
	 * 
	 * @return IconURL
	 */
	public String getIconURL() {
		return IconURL;
	}

	/**
	 * 菜单图标的URL。
	 * 
	 * @param IconURL
	 *            菜单图标的URL。
	 */
	public void setIconURL(String IconURL) {
		this.IconURL = IconURL;
	}

	/**
	 * 菜单排序号。
	 * 
	 * @return MenuSeq
	 */
	public String getMenuSeq() {
		// MenuSeq is text, so sorting by it directly puts "10" before "9". Parse it to a number
		// for numeric order.
		return MenuSeq;
	}

	/**
	 * 菜单排序号。
	 * 
	 * @param MenuSeq
	 *            菜单排序号。
	 */
	public void setMenuSeq(String MenuSeq) {
		this.MenuSeq = MenuSeq;
	}

	/**
	 * 菜单描述。
	 * 
	 * @return Description
	 */
	public String getDescription() {
		return Description;
	}

	/**
	 * 菜单描述。
	 * 
	 * @param Description
	 *            菜单描述。
	 */
	public void setDescription(String Description) {
		this.Description = Description;
	}

	/**
	 * API名称。
	 * 
	 * @return APIName
	 */
	public String getAPIName() {
		return APIName;
	}

	/**
	 * API名称。
	 * 
	 * @param APIName
	 *            API名称。
	 */
	public void setAPIName(String APIName) {
		this.APIName = APIName;
	}

}
