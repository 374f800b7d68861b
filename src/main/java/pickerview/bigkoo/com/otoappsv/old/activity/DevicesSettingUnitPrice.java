/*
 * Edits either the name or the coin and money price of one machine, then posts all three values to
 * the server. init uses the device's getUpdateName flag to pick which section is visible, but it
 * fills every field, so the hidden section keeps its current values. Save runs isComplete and
 * sends MachineEdit. A reply with MsgID 1 copies the fields into the device bean and returns it
 * with its list position through Util.goResult.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_devices_setting_unitprices)
public class DevicesSettingUnitPrice extends BaseActivity {
    @ViewInject(R.id.bi)
    private EditText bi;
    @ViewInject(R.id.yuan)
    private EditText yuan;
    @ViewInject(R.id.name)
    private EditText name;
    @ViewInject(R.id.llName)
    LinearLayout llName;
    @ViewInject(R.id.llPrice)
    LinearLayout llPrice;


    private DevicesManagerBean devicesManagerBean;
    /**
     * Request id given to HttpPost and matched as msg.what in ObjectMessage.
     */
    private final int MachineEdit = 520;//设置价格和名称
    private int position;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                if (isComplete()) savePrices();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        try {
            devicesManagerBean = (DevicesManagerBean) getIntent().getExtras().getSerializable("data_myconstants");
            position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
            SToast(getResources().getString(R.string.equ_error_data));
            return;
        }
        // true shows only the name row and false shows only the price rows. Both modes save
        // through the same request.
        if (devicesManagerBean.getUpdateName()) {
            setTitle(getResources().getString(R.string.equ_name_settings));
            llName.setVisibility(View.VISIBLE);
            llPrice.setVisibility(View.GONE);
        } else {
            setTitle(getResources().getString(R.string.equ_price_settings));
            llName.setVisibility(View.GONE);
            llPrice.setVisibility(View.VISIBLE);
        }
        name.setText(devicesManagerBean.getName());
        bi.setText("" + devicesManagerBean.getSubCoin());
        // Cursors are placed at the end of the prefilled numbers.
        bi.setSelection(bi.getText().toString().length());
        yuan.setText("" + devicesManagerBean.getSubMoney());
        yuan.setSelection(yuan.getText().toString().length());


    }

    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        JSONObject json = null;
        try {
            json = new JSONObject((String) msg.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (msg.what) {
            case MachineEdit:
                try {
                    // The server message is shown before MsgID is checked, so it appears on
                    // success and on failure alike.
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                    if (json.getInt("MsgID") == 1) {
                        Bundle bubdle = new Bundle();
                        bubdle.putInt("position", position);
                        // SubCoin is parsed as an int, while SubMoney and the name are stored as
                        // trimmed text. Coin text that is not a whole number makes parseInt throw
                        // into the catch below, and no result is returned.
                        devicesManagerBean.setSubCoin(Integer.parseInt(bi.getText().toString().trim()));
                        devicesManagerBean.setSubMoney(yuan.getText().toString().trim());
                        devicesManagerBean.setName(name.getText().toString().trim());
                        bubdle.putSerializable("data_myconstants", devicesManagerBean);
                        Util.goResult(mContext, bubdle, 5199);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    private void savePrices() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        // The machine is identified by its ControlNumber here. The fields are sent untrimmed,
        // unlike the values copied into the bean on success.
        map.put("ControlNumber", devicesManagerBean.getControlNumber() + "");
        map.put("SubCoin", bi.getText().toString() + "");
        map.put("SubMoney", yuan.getText().toString() + "");
        map.put("MachineName", name.getText().toString() + "");
        HttpPost("MachineEdit", map, MachineEdit);
    }

    private boolean isComplete() {
        boolean isEditOK = false;
        // Fields are checked in the order coin, money, name, and the first empty one gets a toast
        // and a false return. Even in price mode, an empty hidden name blocks saving.
        if (TextUtils.isEmpty(bi.getText().toString())) {
            SToast(getResources().getString(R.string.equ_input_icon));
        } else if (TextUtils.isEmpty(yuan.getText().toString())) {
            SToast(getResources().getString(R.string.equ_input_price));
        } else if (TextUtils.isEmpty(name.getText().toString())) {
            SToast(R.string.toast_mac_name);
        } else {
            isEditOK = true;
        }
        return isEditOK;
    }
}
