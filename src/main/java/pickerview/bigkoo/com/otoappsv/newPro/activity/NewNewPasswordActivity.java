/*
 * Changes the user's password. Tapping new_save checks that all three fields are filled and that
 * the two new entries match. It then encodes the old and new passwords with AESUtils and posts
 * them to UpdatePass with what REPLACE. ObjectMessage parses the reply: on MsgID 1 it empties
 * password2 in shared preferences and opens the login screen, and in every case it passes the
 * message to MsgTextUtil for display.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.activity.LoginActivity;
import pickerview.bigkoo.com.otoappsv.utils.AESUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_newpassword)
public class NewNewPasswordActivity extends BaseActivity {

    private final int REPLACE = 1;
    @ViewInject(R.id.old_pass)
    private EditText old;
    @ViewInject(R.id.new_pass_first)
    private EditText first;
    @ViewInject(R.id.new_pass_second)
    private EditText second;
    @ViewInject(R.id.new_save)
    private EditText save;

    @Override
    public void onClick(View v) {
        String o;
        String f;
        String s;
        switch (v.getId()) {
            case R.id.new_save:
                o = old.getText().toString();
                f = first.getText().toString();
                s = second.getText().toString();

                // The checks run in order and stop at the first failure, so a tap shows at most
                // one toast and sends nothing.
                if (o.isEmpty()) {
                    SToast(getResources().getString(R.string.settings_input));
                } else if (f.isEmpty()) {
                    SToast(getResources().getString(R.string.settings_inputnew));
                } else if (s.isEmpty()) {
                    SToast(getResources().getString(R.string.settings_inputagain));
                } else if (!f.equals(s)) {
                    SToast(getResources().getString(R.string.settings_error));
                } else {
                    String opassword = AESUtils.encode(o);
                    String newpassword = AESUtils.encode(f);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("UserNumber", UserInfo.getInstance().getUserNumber());
                    // The stored user password is sent as well as the encoded old password typed
                    // into the form.
                    map.put("UserPassword", UserInfo.getInstance().getUserPassword());
                    map.put("oldPassword", opassword);
                    map.put("newPassword", newpassword);
                    HttpPost("UpdatePass", map, REPLACE);
                }
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.setting_password);

    }

    @Override
    protected void ObjectMessage(Message msg) {

        switch (msg.what) {
            case REPLACE:
                String json = (String) msg.obj;
                Gson gson = new Gson();
                ErrorBean error = gson.fromJson(json, ErrorBean.class);
                // Only MsgID 1 clears password2 and leaves for login; on any other value the user
                // stays on this form.
                if (error.getMsgID() == 1) {
                    SharedPreferencesUtil.putString(this, "password2", "");
                    Util.goActivity(NewNewPasswordActivity.this, LoginActivity.class, null, true);
                }
                // Runs after both success and failure, so the server's message text is shown
                // either way.
                MsgTextUtil.getInstance(myApplication).showText(msg);
                break;
        }
    }
}
