/*
 * Plain holder for one revenue row, written by the screens through setters and read back by the
 * row view. Nothing here parses or formats, so each value, including the amount with its unit, is
 * shown exactly as stored.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * One display row of a revenue list, filled by the screens from PostMachinedetails rows: the
 * payment label with the machine, the order number or machine, the amount text with its unit, and
 * the time. Unset fields stay null.
 */
public class ProfitRecordBean {

    private String name;
    private String place;
    /**
     * The amount as display text, unit included (e.g. "1.00元").
     */
    private String rude;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getRude() {
        return rude;
    }

    public void setRude(String rude) {
        this.rude = rude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
