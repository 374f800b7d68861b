/*
 * Read-only withdrawal record filled by Gson; the capitalised field names match the JSON keys, so
 * a missing key leaves a text field null and Status at 0.
 */
package pickerview.bigkoo.com.otoappsv.bean;

/**
 * One withdrawal from PostUnionPayOrder (Data.UnionPayOrder[]), filled by Gson.
 */
public class RecordBean {

    /**
     * Kept as text, so it is shown exactly as the server sent it.
     */
    private String Amount;
    /**
     * Name of the receiving bank.
     */
    private String CMBCRTBNK;
    /**
     * "yyyy-MM-ddTHH:mm:ss".
     */
    private String Date;
    /**
     * 0 to 4, one text each on the screen.
     */
    private int Status;

    public String getAmount() {
        return Amount;
    }

    public String getCMBCRTBNK() {
        return CMBCRTBNK;
    }

    public String getDate() {
        return Date;
    }

    public int getStatus() {
        return Status;
    }
}
