/*
 * Carries one device row as plain mutable state. Each getter returns its field unchanged and each
 * setter overwrites it, with no checks, conversions or cross-field rules. Three fields start with
 * non-null values: ProductName, ProductPrice and UpdateName. The other String and Boolean fields
 * start as null, and the int fields start at zero. Because the class is Serializable, Java
 * serialization can write out and read back a whole instance.
 */
package pickerview.bigkoo.com.otoappsv.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or changing
 * fields or methods changes that number and makes earlier serialized instances fail to
 * deserialize.
 */
public class NewDevicesManagerBean implements Serializable {
    private int TotalCount;
    private int Status;
    private String ControlNumber;
    /**
     * ProductName and ProductPrice start with non-null text, so reading them before any setter
     * runs does not yield null.
     */
    private String ProductName="";
    private String ProductID;
    /**
     * The price is kept as text, for example "0.00", and is never parsed here. Any arithmetic on
     * it needs the caller to convert it first.
     */
    private String ProductPrice = "0.00";
    /**
     * SubMoney is a String in this bean, while the coin counters beside it are ints.
     */
    private String SubMoney;
    private String Name;
    private int TotalCoins;
    private int SubCoin;
    /**
     * UpdateName is a boxed Boolean that starts as false. BSaleCoinMachine and LiveState have no
     * initializer, so they stay null until set, and unboxing them to boolean before then throws
     * NullPointerException.
     */
    private Boolean UpdateName = false;
    private String ID;
    private String PlaceName;
    private String SettingStatus;
    private Boolean BSaleCoinMachine;
    private Boolean LiveState;

    public String getSettingStatus() {
        return SettingStatus;
    }

    public void setSettingStatus(String settingStatus) {
        SettingStatus = settingStatus;
    }

    public Boolean getUpdateName() {
        return UpdateName;
    }

    public void setUpdateName(Boolean updateName) {
        UpdateName = updateName;
    }

    public Boolean getLiveState() {
        return LiveState;
    }

    public void setLiveState(Boolean liveState) {
        LiveState = liveState;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }


    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    /**
     * The accessors are spelled with "Placename" (lower-case n) while the field is PlaceName.
     * JavaBeans introspection therefore reports this property as "placename".
     */
    public String getPlacename() {
        return PlaceName;
    }

    public void setPlacename(String placename) {
        this.PlaceName = placename;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.TotalCount = totalCount;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String productPrice) {
        this.ProductPrice = productPrice;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getControlNumber() {
        return ControlNumber;
    }

    public void setControlNumber(String controlNumber) {
        this.ControlNumber = controlNumber;
    }

    public String getSubMoney() {
        return SubMoney;
    }

    public void setSubMoney(String subMoney) {
        this.SubMoney = subMoney;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getTotalCoins() {
        return TotalCoins;
    }

    public void setTotalCoins(int totalCoins) {
        this.TotalCoins = totalCoins;
    }

    public int getSubCoin() {
        return SubCoin;
    }

    public void setSubCoin(int subCoin) {
        this.SubCoin = subCoin;
    }

    public Boolean getBSaleCoinMachine() {
        return BSaleCoinMachine;
    }

    public void setBSaleCoinMachine(Boolean BSaleCoinMachine) {
        this.BSaleCoinMachine = BSaleCoinMachine;
    }
}
