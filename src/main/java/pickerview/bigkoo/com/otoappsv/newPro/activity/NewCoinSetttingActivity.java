/*
 * Edits the coin count of a device handed over by the previous screen. init reads a
 * DevicesManagerBean and its list position from the intent extras and shows the device's total
 * coins. Saving posts EditCoins with the entered quantity and status 1; on success the quantity is
 * added to the bean's total and the bean is returned with its position. Clearing, after a
 * confirmation dialog, posts the same action with quantity 0 and status 0, and closes the screen
 * on success.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 投币设置 界面
 */
@ContentView(R.layout.activity_coin_setting)
public class NewCoinSetttingActivity extends BaseActivity {

    @ViewInject(R.id.et_count)
    private EditText et_count;
    @ViewInject(R.id.btn_save)
    private Button btn_save;
    @ViewInject(R.id.tv_reset)
    private TextView tv_reset;

    private DevicesManagerBean devicesManagerBean;//投币机Bean
    /**
     * The list position from the extras, sent back unchanged with the result so the caller can
     * match the entry.
     */
    private int position;

    /**
     * Both requests call the same EditCoins action, so these what codes are the only way
     * ObjectMessage tells a save from a clear.
     */
    private final int EditCoins = 520;

    private final int CLEAR = 521;   // 清币


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:// 保存
                // The entry must be non-empty and greater than zero; an empty field or "0" shows
                // the coin_num message.
                if (TextUtils.isEmpty(et_count.getText()
                        .toString())|| !(Double.valueOf(et_count.getText()
                        .toString()) > 0)) {
                    SToast(getResources().getString(R.string.coin_num));
                    return;
                }
                Request(et_count.getText().toString());
                break;
            case R.id.tv_reset://清币
                AlertDialogUtils dialogUtils = new AlertDialogUtils(this).builder();
                dialogUtils.setTitle(getResources().getString(R.string.dialog_title));
                dialogUtils.setMsg(getResources().getString(R.string.qingbi_hint));
                dialogUtils.setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Only the positive button sends the clear request; the negative listener has no
                // action of its own.
                dialogUtils.setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clear();
                    }
                });
                dialogUtils.show();
                break;
        }
    }

    /**
     * 网络请求编辑币
     *
     * @param str
     */
    private void Request(String str) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("Qty", str);
        // ControlNumber identifies the device and comes from the bean read in init.
        map.put("ControlNumber", "" + devicesManagerBean.getControlNumber());
        map.put("Status", "1");
        HttpPost("EditCoins", map, EditCoins);
    }

    /**
     * 清币
     */
    private void clear() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("Qty", "0");
        map.put("ControlNumber", "" + devicesManagerBean.getControlNumber());
        map.put("Status", "0");
        HttpPost("EditCoins", map, CLEAR);
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.coin_settings));
        try {
            // Missing extras or a bean of another type land in the catch, which only shows a
            // toast.
            devicesManagerBean = (DevicesManagerBean) getIntent().getExtras().getSerializable("data_myconstants");
            et_count.setText("" + devicesManagerBean.getTotalCoins());
            position = getIntent().getExtras().getInt("position");
        } catch (Exception w) {
            SToast(getResources().getString(R.string.equ_error_data));
        }


    }

    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        JSONObject json = null;
        // The response is parsed once for both cases. If parsing fails, json stays null, and the
        // exception getInt then throws is absorbed by that case's catch.
        try {
            json = new JSONObject((String) msg.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (msg.what) {
            case EditCoins://编辑币
                try {
                    // The server message is shown before MsgID is checked, so it appears on
                    // success and on failure.
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                    if (json.getInt("MsgID") == 1) {
                        Bundle bubdle = new Bundle();
                        bubdle.putInt("position", position);
                        // The entered quantity is added to the existing total rather than
                        // replacing it. For example, a total of 100 with 20 entered becomes 120.
                        devicesManagerBean.setTotalCoins(devicesManagerBean.getTotalCoins()+Integer.parseInt(et_count.getText().toString()));
                        bubdle.putSerializable("data_myconstants", devicesManagerBean);
                        // Hands the updated bean and its position to Util.goResult with 5199.
                        Util.goResult(mContext, bubdle, 5199);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLEAR: //清币
                LogUtils.d(msg.obj.toString());
                try {
                    if (json.getInt("MsgID") == 1) {
                        ToastUtils.showToast(this, getResources().getString(R.string.qingbi));
                        // A successful clear closes the screen without returning a bundle.
                        finish();
                    } else {
                        ToastUtils.showToast(this, json.getString("MsgText"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
