/*
 * First step of the password change: it requires the current password to be non-empty and passes
 * it as typed to NewPasswordActivity in the "old" extra. It makes no requests, so ObjectMessage
 * has nothing to handle.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_changepassword)
public class OldPasswordActivity extends BaseActivity {
    @ViewInject(R.id.old_next)
    private Button next;
    @ViewInject(R.id.pass_edit)
    private EditText old;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.change_passworld);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.old_next:
                // An empty entry shows the same prompt that NewPasswordActivity uses for a missing
                // current password, and the screen stays open.
                if (TextUtils.isEmpty(old.getText().toString())) {
                    SToast(getResources().getString(R.string.settings_input));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("old", old.getText().toString());
                    Util.goActivity(this, NewPasswordActivity.class, bundle, false);
                }
                break;
        }
    }

    @Override
    protected void ObjectMessage(Message msg) {

    }

}
