/*
 * Plain holder, set field by field; all four values are text, so numbers such as the machine count
 * must be parsed by whoever uses them.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * One place from GetPlaceList (the "Place" object of each Data element), filled by hand with
 * getString, so every value is kept as text.
 */
public class DiscountSettingBean {

    /**
     * The fields use the reply's capitalised key names; PutAddressListBean extends this class with
     * three more.
     */
    private String ID;
    private String Name;
    private String Address;
    /**
     * May stay null when never set; callers check for it.
     */
    private String MachineCount;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMachineCount() {
        return MachineCount;
    }

    public void setMachineCount(String machineCount) {
        MachineCount = machineCount;
    }
}
