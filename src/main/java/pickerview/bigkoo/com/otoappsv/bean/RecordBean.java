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

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCMBCRTBNK() {
        return CMBCRTBNK;
    }

    public void setCMBCRTBNK(String CMBCRTBNK) {
        this.CMBCRTBNK = CMBCRTBNK;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
