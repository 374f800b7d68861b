/*
 * Holds a place name with three int counts. It has plain getters and setters and is Serializable
 * for Java object streams.
 */
package pickerview.bigkoo.com.otoappsv.bean;

import java.io.Serializable;

public class PlaceListBean implements Serializable {
    /**
     * The counts are ints here, so unset counts read 0. NewDevicesManagerTwoBean keeps same-named
     * counts as Object.
     */
    private int LiveStateCount;
    private int MachineCount;
    private int Code;
    private String PlaceName;

    public int getLiveStateCount() {
        return LiveStateCount;
    }

    public void setLiveStateCount(int liveStateCount) {
        LiveStateCount = liveStateCount;
    }

    public int getMachineCount() {
        return MachineCount;
    }

    public void setMachineCount(int machineCount) {
        MachineCount = machineCount;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }
}
