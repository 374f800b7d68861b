/*
 * Holds one device record: branch, place and machine identifiers, coin and money counters, three
 * flags, a version string and two counts typed as Object. Every accessor reads or writes its field
 * directly, with no validation. Booleans and ints are primitives here, so they read false or zero
 * when never set, never null. Unlike NewDevicesManagerBean, the class is not Serializable. Some of
 * its fields also have different types from the same-named fields in that bean.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class NewDevicesManagerTwoBean {

    private int rownum;
    private int Code;
    private String BranchID;
    private String BranchName;
    private String PlaceID;
    private String PlaceName;
    private String ID;
    private String Number;
    private String Name;
    private String ControlNumber;
    private int SubCoin;
    /**
     * SubMoney is an int here, while NewDevicesManagerBean keeps a String under the same name.
     * Copying between the two beans needs Integer.parseInt or String.valueOf, and parsing text
     * such as "12.50" into an int throws NumberFormatException.
     */
    private int SubMoney;
    /**
     * The three boolean flags are primitives, so their getters follow the JavaBeans is-prefix
     * form.
     */
    private boolean BSaleCoinMachine;
    private int Status;
    private boolean LiveState;
    private int TotalCoins;
    private boolean LockStatus;
    private int TotalCount;
    private String ControlVersion;
    /**
     * LiveStateCount and MachineCount are typed Object, so whatever value was stored comes back as
     * is. PlaceListBean keeps same-named counts as int.
     */
    private Object LiveStateCount;
    private Object MachineCount;
    private String SettingStatus;

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getPlaceID() {
        return PlaceID;
    }

    public void setPlaceID(String placeID) {
        PlaceID = placeID;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getControlNumber() {
        return ControlNumber;
    }

    public void setControlNumber(String controlNumber) {
        ControlNumber = controlNumber;
    }

    public int getSubCoin() {
        return SubCoin;
    }

    public void setSubCoin(int subCoin) {
        SubCoin = subCoin;
    }

    public int getSubMoney() {
        return SubMoney;
    }

    public void setSubMoney(int subMoney) {
        SubMoney = subMoney;
    }

    public boolean isBSaleCoinMachine() {
        return BSaleCoinMachine;
    }

    public void setBSaleCoinMachine(boolean BSaleCoinMachine) {
        this.BSaleCoinMachine = BSaleCoinMachine;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isLiveState() {
        return LiveState;
    }

    public void setLiveState(boolean liveState) {
        LiveState = liveState;
    }

    public int getTotalCoins() {
        return TotalCoins;
    }

    public void setTotalCoins(int totalCoins) {
        TotalCoins = totalCoins;
    }

    public boolean isLockStatus() {
        return LockStatus;
    }

    public void setLockStatus(boolean lockStatus) {
        LockStatus = lockStatus;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public String getControlVersion() {
        return ControlVersion;
    }

    public void setControlVersion(String controlVersion) {
        ControlVersion = controlVersion;
    }

    /**
     * Callers must check the runtime type before casting. For example, casting to Integer when a
     * Double was stored throws ClassCastException.
     */
    public Object getLiveStateCount() {
        return LiveStateCount;
    }

    public void setLiveStateCount(Object liveStateCount) {
        LiveStateCount = liveStateCount;
    }

    public Object getMachineCount() {
        return MachineCount;
    }

    public void setMachineCount(Object machineCount) {
        MachineCount = machineCount;
    }

    public String getSettingStatus() {
        return SettingStatus;
    }

    public void setSettingStatus(String settingStatus) {
        SettingStatus = settingStatus;
    }
}
