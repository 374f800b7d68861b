/*
 * Shows one machine's details, taken from the serializable intent extra "data_myconstants". From
 * here the user can rename the machine, change its unit price or gift, set its Wi-Fi, or unbind
 * it. The edit screens are started with request code 5202, and when one returns result 5199 with
 * an updated bean, the labels are rebuilt from that bean. Unbinding asks for confirmation, posts
 * the machine ID, and on MsgID 1 returns result 5199 carrying the list position. Leaving by the
 * hardware back key or the top-left button returns result 5202 with the position and the current,
 * possibly edited, bean, so the caller can update its row.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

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
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 设备详情
 */
@ContentView(R.layout.activity_devices_detail)
public class DevicesDetailActivity extends BaseActivity {
    @ViewInject(R.id.tvSetWifi)
    TextView tvSetWifi;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.dentify_number)
    private TextView dentify_number;
    @ViewInject(R.id.status)
    private TextView status;
    @ViewInject(R.id.address)
    private TextView address;
    @ViewInject(R.id.unit_prices)
    private TextView unit_prices;
    @ViewInject(R.id.gift_left)
    private TextView gift_left;
    @ViewInject(R.id.gift_prices)
    private TextView gift_prices;
    @ViewInject(R.id.gift_layout)
    private LinearLayout gift_layout;

    @ViewInject(R.id.shop_name)
    private TextView shop_name;
    @ViewInject(R.id.gift_name)
    private TextView gift_name;
    /**
     * Every click handler and initView read this bean, and the edit screens hand back a
     * replacement through onActivityResult.
     */
    private DevicesManagerBean devicesManagerBean;

    /**
     * Request code for the unbind post, matched as msg.what in ObjectMessage.
     */
    private final int PostMachineUnBinding = 520;



    /**
     * Stays -1 when the caller passes no "position" extra; it is sent back unchanged in both the
     * unbind and the back results.
     */
    private int position = -1;  //点击列表的位置

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlName:   //改名字
                Bundle bundle = new Bundle();
                // The same DevicesSettingUnitPrice screen serves both rename and price edit; this
                // flag on the bean is the only thing telling it which one.
                devicesManagerBean.setUpdateName(true);
                bundle.putSerializable("data_myconstants", devicesManagerBean);
                Util.goActivityForResult(mContext, DevicesSettingUnitPrice.class, bundle, 5202, false);
                break;
            case R.id.prices:   //改单价
                Bundle bundle2 = new Bundle();
                devicesManagerBean.setUpdateName(false);
                bundle2.putSerializable("data_myconstants", devicesManagerBean);
                Util.goActivityForResult(mContext, DevicesSettingUnitPrice.class, bundle2, 5202, false);
                break;
            case R.id.gift:
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("data_myconstants", devicesManagerBean);
                // The gift screen also uses request code 5202, so its result is handled by the
                // same branch in onActivityResult.
                Util.goActivityForResult(mContext, DevicesSettingGift.class, bundle3, 5202, false);
                break;
            case R.id.remove_bind:
                removeBind();
                break;
            case R.id.tvSetWifi:
                Bundle bundle4 = new Bundle();
                // The Wi-Fi screen gets only the control number and is not started for a result,
                // so nothing on this screen is refreshed afterwards.
                bundle4.putString("controlNumber", devicesManagerBean.getControlNumber());
                Util.goActivity(mContext,SetControlWifiActivity.class,bundle4,false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.equ_detail));
        try {
            // If the extras are missing or hold another type, the error toast is shown and
            // initView is skipped, so the labels stay as laid out.
            devicesManagerBean = (DevicesManagerBean) getIntent().getExtras().getSerializable("data_myconstants");
            position = getIntent().getIntExtra("position",-1);
            initView();
        } catch (Exception e) {
            SToast(getResources().getString(R.string.equ_error_data));
        }

    }

    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        JSONObject json = null;
        try {
            // A parse failure leaves json null; the unbind case then throws inside its own try and
            // shows the server error toast.
            json = new JSONObject((String) msg.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (msg.what) {
            case PostMachineUnBinding://解绑
                try {
                    // The server's message text is shown whether or not the unbind succeeded; only
                    // MsgID 1 closes the screen with a result.
                    SToast(json.getString("MsgText"));
                    if (json.getInt("MsgID") == 1){
                        Bundle bundle = new Bundle();
                        bundle.putInt("data_myconstants",position);
                        // Result code 5199 with the list position lets the caller remove that row;
                        // it differs from the 5202 used when simply going back.
                        Util.goResult(mContext,bundle,5199);
                    }
                } catch (Exception e) {
                    SToast(R.string.server_error);
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    private void initView(){
        name.setText(""+ devicesManagerBean.getName());
        dentify_number.setText("" + devicesManagerBean.getControlNumber());
        // The live state picks between the online and offline strings.
        status.setText(devicesManagerBean.getLiveState()?getResources().getString(R.string.equ_zaixian):getResources().getString(R.string.equ_lixian));
        shop_name.setText(""+ devicesManagerBean.getPlacename());
        unit_prices.setText(devicesManagerBean.getSubMoney() + getResources().getString(R.string.equ_time2));
        // Coin-selling machines hide the gift section, and its price, remaining count and product
        // name are not filled in.
        if (devicesManagerBean.getBSaleCoinMachine()) {
            gift_layout.setVisibility(View.GONE) ;
        } else {
            gift_prices.setText(devicesManagerBean.getProductPrice() + getResources().getString(R.string.equ_time3));
            gift_left.setText(getResources().getString(R.string.equ_surplus)+ devicesManagerBean.getTotalCount() + getResources().getString(R.string.main_ge));
            gift_name.setText(""+ devicesManagerBean.getProductName());
        }
    }

    //当详情数据更改过的时候  需要用到
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 5199 result for a 5202 request carries an edited bean; any other result leaves
        // the current bean and labels as they are.
        if (requestCode == 5202 && resultCode == 5199) {
            devicesManagerBean = (DevicesManagerBean) data.getExtras().getSerializable("data_myconstants");
            initView();
        }
    }

    /**
     * 点击解绑按钮
     */
    private void removeBind() {
        // Only the positive button sends the unbind request; the negative button's listener does
        // nothing beyond the dialog's own handling.
        new AlertDialogUtils(mContext).builder()
                .setTitle(getResources().getString(R.string.dialog_title))
                .setMsg(getResources().getString(R.string.dialog_msg5))
                .setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unResgister();
                    }
                }).setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    private void unResgister() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        // The numeric ID is appended to an empty string to fit the string-valued parameter map.
        map.put("MachineID", devicesManagerBean.getID() + "");
        HttpPost("PostMachineUnBinding", map, PostMachineUnBinding);
    }



    //监听手机的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEdit();
            // Returning true consumes the back key, so the default back handling is skipped and
            // the result from backEdit is used instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 左上角返回的时候
     *
     * @param view
     */
    @Override
    public void backfinish(View view) {
        backEdit();
    }

    private void backEdit(){
        Bundle  bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putSerializable("data_myconstants",devicesManagerBean);
        // Result code 5202 here matches the request code the caller is expected to have used to
        // open this screen.
        Util.goResult(mContext,bundle,5202);
    }

}
