/*
 * Holds one place class as Gson builds it; the capitalised field names match the reply's JSON
 * keys, and both values stay null when a key is missing.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * A place class from GetPlaceClassList (Data.PlaceClassList[]), filled by Gson.
 */
public class AddressTypeBean {

    private String ID;
    private String Name;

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
}
