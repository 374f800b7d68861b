/*
 * Edits the coin count of one device controller and reports the new total back to the caller. The
 * device bean and its list position arrive in the intent extras. Save sends the entered quantity
 * with Status 1, and reset sends 0 with Status 0. On a successful EditCoins reply, the entered
 * value is added to the bean's total and the bean is returned with its position through
 * Util.goResult.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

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
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 描述：设置币值
 */
@ContentView(R.layout.activity_coin_setting)
public class CoinSetttingActivity extends BaseActivity {

    private final int EditCoins = 520;

    @ViewInject(R.id.et_count)
    private EditText et_count;

    @ViewInject(R.id.tv_reset)
    private TextView tv_reset;

    @ViewInject(R.id.btn_save)
    private Button btn_save;

    private DevicesManagerBean devicesManagerBean;

    private int position;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Only a positive number is sent; 0 or an empty field shows coin_num instead.
                if (!TextUtils.isEmpty(et_count.getText().toString()) && Double.valueOf(et_count.getText().toString()) > 0) {
                    Request(et_count.getText().toString(), "1");
                } else
                    SToast(getResources().getString(R.string.coin_num));
                break;

            case R.id.tv_reset:
                // A clear leaves no coins: the total handed back below is 0 plus the field.
                devicesManagerBean.setTotalCoins(0);
                et_count.setText("0");
                Request("0","0");
                break;
        }
    }


    /**
     * Both buttons go through this single EditCoins call, with Status "1" from save and "0" from
     * reset; the reply is matched by the EditCoins tag.
     */
    private void Request(String number, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("Qty", number); //此次充值币数
        map.put("ControlNumber", devicesManagerBean.getControlNumber() + "");//控制器号码
        map.put("Status", type);//调用次参数用于重置或者基础币值【写死】
        HttpPost("EditCoins", map, EditCoins);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.coin_settings));

        try {
            Bundle bundle = getIntent().getExtras();
            devicesManagerBean = (DevicesManagerBean) bundle.getSerializable("data_myconstants");
            // The field starts at the current total, so saving without editing sends that total as
            // Qty.
            et_count.setText(devicesManagerBean.getTotalCoins() + "");

              position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
            SToast(getResources().getString(R.string.equ_error_data));
        }

    }

    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        JSONObject json= null;
        try {
            // If the body is not JSON, json stays null; the getInt call below then throws into the
            // catch, and nothing is returned to the caller.
            json = new JSONObject((String) msg.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (msg.what) {
            case EditCoins:
                try {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                    if (json.getInt("MsgID")==1){
                        Bundle bubdle = new Bundle();
                        bubdle.putInt("position", position);
                        // For example, a total of 10 and a field of 5 give 15. The field is parsed
                        // as an int, so a decimal such as 2.5 passes the save check but throws
                        // here, and no result is returned.
                        devicesManagerBean.setTotalCoins(devicesManagerBean.getTotalCoins()+Integer.parseInt(et_count.getText().toString()));
                        bubdle.putSerializable("data_myconstants", devicesManagerBean);
                        Util.goResult(mContext, bubdle, 5199);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
