/*
 * Holds one OpenID string and returns it as an empty string, never null, when it is null or empty.
 */
package pickerview.bigkoo.com.otoappsv.bean;

import android.text.TextUtils;

public class OpenIDBean {
    private String OpenID="";

    public String getOpenID() {
        if(TextUtils.isEmpty(OpenID)){
            return "";
        }else{
            return OpenID;
        }

    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }
}
