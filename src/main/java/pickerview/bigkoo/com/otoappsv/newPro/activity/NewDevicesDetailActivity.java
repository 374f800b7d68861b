/*
 * Shows one machine's details passed in the intent. The user can edit its name, unit price or
 * gift, open Wi-Fi setup, or unbind it. Edits open setting screens with request code 5202; a reply
 * with result code 5199 carries back an updated DevicesManagerBean, which replaces the field and
 * redraws the view. Unbinding goes through a confirm dialog and a PostMachineUnBinding POST, whose
 * reply arrives in ObjectMessage. Leaving by the back key or the back control returns the list
 * position and the current bean under code 5202, so the caller receives edits made here.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import pickerview.bigkoo.com.otoappsv.old.activity.SetControlWifiActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_newdevices_detail)
public class NewDevicesDetailActivity extends BaseActivity {
    @ViewInject(R.id.name)
    private TextView name;

    @ViewInject(R.id.dentify_number)
    private TextView dentify_number;

    @ViewInject(R.id.shop_name)
    private TextView shop_name;

    @ViewInject(R.id.status)
    private TextView status;


    @ViewInject(R.id.unit_prices)
    private TextView unit_prices;


    @ViewInject(R.id.gift_layout)
    private LinearLayout gift_layout;


    @ViewInject(R.id.gift_prices)
    private TextView gift_prices;


    @ViewInject(R.id.gift_left)
    private TextView gift_left;


    @ViewInject(R.id.gift_name)
    private TextView gift_name;

    @ViewInject(R.id.address)
    private TextView address;

    /**
     * The machine's position in the caller's list, from the "position" extra. It stays -1 when
     * absent and is echoed back in each result bundle.
     */
    private int position = -1;

    @ViewInject(R.id.tvSetWifi)
    TextView tvSetWifi;

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            // The name and price rows open the same settings screen and differ only in the
            // updateName flag set on the bean before it is passed.
            case R.id.rlName:
                devicesManagerBean.setUpdateName(true);
                bundle.putSerializable("data_myconstants", devicesManagerBean);
                Util.goActivityForResult(mContext, NewDevicesSettingUnitPriceActivity.class, bundle, 5202, false);
                break;
            case R.id.prices:

                devicesManagerBean.setUpdateName(false);
                bundle.putSerializable("data_myconstants", devicesManagerBean);
                Util.goActivityForResult(mContext, NewDevicesSettingUnitPriceActivity.class, bundle, 5202, false);
                break;
            case R.id.gift:
                bundle.putSerializable("data_myconstants", devicesManagerBean);
                Util.goActivityForResult(mContext, NewDevicesSettingGiftActivity.class, bundle, 5202, false);
                break;
            case R.id.remove_bind:
                removeBind();
                break;
            case R.id.tvSetWifi:
                // Wi-Fi setup gets only the control number and is opened without a result, so
                // nothing done there redraws this screen.
                bundle.putString("controlNumber", devicesManagerBean.getControlNumber());
                Util.goActivity(mContext, SetControlWifiActivity.class, bundle, false);
                break;

            default:
                break;
        }

    }

    private DevicesManagerBean devicesManagerBean;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.equ_detail));
        try {
            // If the extras or the bean are missing, the exception from this line or from initView
            // is caught, and only the equ_error_data toast is shown.
            devicesManagerBean = (DevicesManagerBean) getIntent().getExtras().getSerializable("data_myconstants");
            position = getIntent().getIntExtra("position", -1);
            initView();
        } catch (Exception e) {
            SToast(getResources().getString(R.string.equ_error_data));
        }


    }

    /**
     * What code for the unbind reply, which is the only case ObjectMessage handles.
     */
    private final int PostMachineUnBinding = 520;


    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        JSONObject json = null;
        try {
            // A parse failure leaves json null; the getString below then throws, and the catch
            // shows server_error instead of MsgText.
            json = new JSONObject((String) msg.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (msg.what) {
            case PostMachineUnBinding:
                try {
                    // MsgText is shown whatever the outcome; only MsgID 1 counts as success.
                    SToast(json.getString("MsgText"));
                    if (json.getInt("MsgID") == 1) {
                        Bundle bundle = new Bundle();
                        // On success the caller gets only the position, under the data_myconstants
                        // key, with result code 5199. backEdit differs: it returns code 5202 with
                        // both the position and the bean.
                        bundle.putInt("data_myconstants", position);
                        Util.goResult(mContext, bundle, 5199);
                    }
                } catch (Exception e) {
                    SToast(R.string.server_error);
                    e.printStackTrace();
                }


                break;
        }
    }

    private void initView() {
        // Concatenating with "" turns each getter value into text for setText.
        name.setText("" + devicesManagerBean.getName());
        dentify_number.setText("" + devicesManagerBean.getControlNumber());
        // LiveState picks between the equ_zaixian and equ_lixian strings.
        status.setText(devicesManagerBean.getLiveState() ? getResources().getString(R.string.equ_zaixian) : getResources().getString(R.string.equ_lixian));
        shop_name.setText("" + devicesManagerBean.getPlacename());
        unit_prices.setText(devicesManagerBean.getSubCoin() + getResources().getString(R.string.equ_time));
        // Machines where getBSaleCoinMachine is true hide the gift section and leave its texts
        // unset. The others show the gift price, the remaining count and the product name.
        if (devicesManagerBean.getBSaleCoinMachine()) {
            gift_layout.setVisibility(View.GONE);
        } else {
            gift_prices.setText(devicesManagerBean.getProductPrice() + getResources().getString(R.string.equ_time3));
            gift_left.setText(getResources().getString(R.string.equ_surplus) + devicesManagerBean.getTotalCount() + getResources().getString(R.string.main_ge));
            gift_name.setText("" + devicesManagerBean.getProductName());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result replaces the bean only when it comes from a setting screen (request 5202) and
        // carries code 5199. Any other result leaves the screen as it is.
        if (requestCode == 5202 && resultCode == 5199) {
            devicesManagerBean = (DevicesManagerBean) data.getExtras().getSerializable("data_myconstants");
            initView();
        }


    }

    /**
     * 解绑
     */
    private void removeBind() {
        new AlertDialogUtils(mContext).builder()
                .setTitle(getResources().getString(R.string.dialog_title))
                .setMsg(getResources().getString(R.string.dialog_msg5))
                .setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unResgister();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void unResgister() {
        HashMap<String, String> mapRequestBeans = new HashMap<>();
        mapRequestBeans.put("UserNumber", UserInfo.getInstance().getUserNumber());
        mapRequestBeans.put("UserPassword", UserInfo.getInstance().getUserPassword());
        mapRequestBeans.put("MachineID", "" + devicesManagerBean.getID());
        //提交post请求
        HttpPost("PostMachineUnBinding", mapRequestBeans, PostMachineUnBinding);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run and
        // backEdit supplies the result instead.
        boolean handler = true;
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEdit();
        } else {
            // 如果不是back键正常响应
            handler = super.onKeyDown(keyCode, event);
        }
        return handler;
    }

    @Override
    public void backfinish(View view) {
        backEdit();
    }

    private void backEdit() {
        // Position and the possibly edited bean go back under result code 5202, so the caller can
        // update its row at that position.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("data_myconstants", devicesManagerBean);
        Util.goResult(mContext, bundle, 5202);
    }
}
