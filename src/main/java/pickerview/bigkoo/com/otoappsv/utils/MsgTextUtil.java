/*
 * Turns server message codes into localized text from resources and shows it as a short toast. A
 * lazily built singleton caches the Application and both resource strings in static fields, so
 * getInstance must run before any other call. Codes pass through textToInt to an array index, and
 * getMsgText falls back to the error string.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.app.Application;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import pickerview.bigkoo.com.otoappsv.R;

public class MsgTextUtil {

    private static Application application;
    private static String error;
    private static String[] msgtext;
    private static volatile MsgTextUtil instance;
    private MsgTextUtil(){
    }

    /**
     * Reloads both cached strings from the application's current resources.
     */
    public void resetMsg(){
        error = application.getResources().getString(R.string.server_error);
        msgtext = application.getResources().getStringArray(R.array.msgtest);
    }

    /**
     * Uses double-checked locking, so only the first call's application is stored and later
     * arguments are ignored.
     */
    public static MsgTextUtil getInstance(Application application1) {
        if (instance == null) {
            synchronized (MsgTextUtil.class) {
                if (instance == null) {
                    application = application1;
                    instance = new MsgTextUtil();
                    error = application.getResources().getString(R.string.server_error);
                    msgtext = application.getResources().getStringArray(R.array.msgtest);
                }
            }
        }
        return instance;
    }

    /**
     * Any index outside the array, including the -1 from a failed parse, yields the server error
     * string.
     */
    private String getMsgText(String sympol) {
        int index = textToInt(sympol);
        if (index >= 0 && index < msgtext.length) {
            return msgtext[index];
        } else {
            return error;
        }
    }

    public void showText(String sympol) {
        Toast.makeText(application, getMsgText(sympol), Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects msg.obj to hold a JSON string. A MsgID of 1 shows nothing, and any cast or JSON
     * failure is swallowed without a toast.
     */
    public void showText(Message msg) {
        try {
            String jsonString = (String) msg.obj;
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.getInt("MsgID") != 1) {
                Toast.makeText(application, getMsgText(jsonObject.getString("MsgSympol")), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){

        }
    }

    /**
     * Every J00 is removed from a code containing it and the rest is parsed, so J0012 gives 12.
     * Six fixed codes map to 179 through 184, and anything else gives 0, the first array entry.
     */
    private int textToInt(String text) {
        if (text.contains("J00")) {
            String tmp = text.replace("J00", "");
            int i = -1;
            try {
                i = Integer.parseInt(tmp);
            } catch (Exception e) {
                i = -1;
            }
            return i;
        } else if ("A00002".equals(text)) {
            return 179;
        } else if ("A00003".equals(text)) {
            return 180;
        } else if ("A00114".equals(text)) {
            return 181;
        } else if ("A00121".equals(text)) {
            return 182;
        } else if ("A00202".equals(text)) {
            return 183;
        } else if ("A00203".equals(text)) {
            return 184;
        }
        return 0;
    }
}
