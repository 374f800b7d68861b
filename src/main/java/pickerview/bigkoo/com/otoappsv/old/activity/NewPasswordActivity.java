/*
 * Changes the signed-in user's password. Save reads the current password and the new one typed
 * twice, reports the first empty field, and rejects new entries that differ. Otherwise it sends
 * both passwords encoded with AESUtils, together with the user number and password stored in
 * UserInfo. The UpdatePass reply is parsed into ErrorBean, and MsgID 1 leads to the login screen.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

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
import pickerview.bigkoo.com.otoappsv.utils.AESUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_newpassword)
public class NewPasswordActivity extends BaseActivity {
    @ViewInject(R.id.old_pass)
    private EditText old;
    @ViewInject(R.id.new_pass_first)
    private EditText first;
    @ViewInject(R.id.new_pass_second)
    private EditText second;
    @ViewInject(R.id.new_save)
    private EditText save;

    //修改密码
    private final int REPLACE = 1;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_save:
                String opass = old.getText().toString();
                String fpass = first.getText().toString();
                String spass = second.getText().toString();
                if (opass.isEmpty()) {
                    SToast(getResources().getString(R.string.settings_input));
                } else if (fpass.isEmpty()) {
                    SToast(getResources().getString(R.string.settings_inputnew));
                } else if (spass.isEmpty()) {
                    SToast(getResources().getString(R.string.settings_inputagain));
                } else {
                    // Only the two new entries are compared, and the current password is not
                    // checked locally. For example, "abc" and "abd" stop here with a toast and
                    // send nothing.
                    if (fpass.equals(spass)) {
                        String opassword = AESUtils.encode(opass);
                        String newpassword = AESUtils.encode(fpass);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("UserNumber", UserInfo.getInstance().getUserNumber());
                        params.put("UserPassword", UserInfo.getInstance().getUserPassword());
                        params.put("oldPassword", opassword);
                        params.put("newPassword", newpassword);
                        HttpPost("UpdatePass", params, REPLACE);
                    } else {
                        SToast(getResources().getString(R.string.settings_error));
                    }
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
                ErrorBean errorinfo = gson.fromJson(json, ErrorBean.class);
                // The server's message is shown in every case; on success it appears after the
                // login screen has been opened.
                if (errorinfo.getMsgID() == 1) {
                    Util.goActivity(this, LoginActivity.class, null, false);
                }
                MsgTextUtil.getInstance(myApplication).showText(msg);
                break;
        }

    }

}
