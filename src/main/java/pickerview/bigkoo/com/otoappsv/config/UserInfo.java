/*
 * Process-wide holder of the current account, created on first use; every field is null until
 * login sets it, and BaseActivity's form posts read the number and password from here on each
 * request.
 */
package pickerview.bigkoo.com.otoappsv.config;

/**
 * The logged-in account, filled by LoginActivity. UserPassword is the AES form that every request sends.
 */
public class UserInfo {
    private static UserInfo instance;
    /**
     * Read by post as UserNumber unless the request already names its own.
     */
    private String userNumber;
    private String userPassword;
    private String userTelphone;
    private String userName;
    private String branchNumber;
    private String placeID;

    /**
     * Synchronized so two threads asking at once still share one instance.
     */
    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public String getUserNumber() { return userNumber; }
    public void setUserNumber(String userNumber) { this.userNumber = userNumber; }
    public String getUserPassword() { return userPassword; }
    public void setUserPassword(String userPassword) { this.userPassword = userPassword; }
    public String getUserTelphone() { return userTelphone; }
    public void setUserTelphone(String userTelphone) { this.userTelphone = userTelphone; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getBranchNumber() { return branchNumber; }
    public void setBranchNumber(String branchNumber) { this.branchNumber = branchNumber; }
    public String getPlaceID() { return placeID; }
    public void setPlaceID(String placeID) { this.placeID = placeID; }
}
