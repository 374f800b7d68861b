/*
 * Adds the place's number and its class, both id and name, to the inherited place fields; like its
 * parent, it keeps every value as text and is set by hand, with unset values left null.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * A place from GetPlaceList with its number and class as well, for the place list screen.
 */
public class PutAddressListBean extends DiscountSettingBean {

    private String Number;
    private String PlaceClassID;
    private String PlaceClassName;

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getPlaceClassID() {
        return PlaceClassID;
    }

    public void setPlaceClassID(String placeClassID) {
        PlaceClassID = placeClassID;
    }

    public String getPlaceClassName() {
        return PlaceClassName;
    }

    public void setPlaceClassName(String placeClassName) {
        PlaceClassName = placeClassName;
    }
}
