/*
 * Edits either a machine's name or its coin and money price settings, chosen by the bean's
 * getUpdateName flag, and posts all three values together in one MachineEdit request. init fills
 * every field from the passed DevicesManagerBean but shows only the section being edited, so the
 * hidden fields go out unchanged. When the reply has MsgID 1, the edited values are copied into
 * the bean and returned with result code 5199 and the original list position.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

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

/**
 * 设备单价设定
 */
@ContentView(R.layout.activity_newdevices_setting_unitprices)
public class NewDevicesSettingUnitPriceActivity extends BaseActivity {
    @ViewInject(R.id.bi)
    private EditText bi;
    private DevicesManagerBean devicesManagerBean;
    /**
     * Request code handed to HttpPost and matched against message.what in ObjectMessage.
     */
    private final int MachineEdit=520;//设备单价设定
    @ViewInject(R.id.name)
    private EditText name;
    @ViewInject(R.id.yuan)
    private EditText yuan;
    @ViewInject(R.id.llName)
    LinearLayout llName;
    @ViewInject(R.id.llPrice)
    LinearLayout llPrice;
    /**
     * Index of this machine in the caller's list, returned unchanged so the caller can update that
     * row.
     */
    private int  position;

    @Override
    protected void init(Bundle savedInstanceState) {
        // If the extras are missing or are not a DevicesManagerBean, the screen stays unfilled.
        try {
            devicesManagerBean = (DevicesManagerBean) getIntent().getExtras().getSerializable("data_myconstants");
            position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
            SToast(getResources().getString(R.string.equ_error_data));
            return;
        }
        // true shows only the name row; false shows only the coin and money rows.
        if(devicesManagerBean.getUpdateName()){
            setTitle(getResources().getString(R.string.equ_name_settings));//名称设定
            llName.setVisibility(View.VISIBLE);
            llPrice.setVisibility(View.GONE);
        }else {
            setTitle(getResources().getString(R.string.equ_price_settings));//价格设定
            llName.setVisibility(View.GONE);
            llPrice.setVisibility(View.VISIBLE);
        }
        name.setText(devicesManagerBean.getName());
        bi.setText(""+devicesManagerBean.getSubCoin());
        bi.setSelection(bi.getText().toString().length());
        yuan.setText(""+devicesManagerBean.getSubMoney());
        yuan.setSelection(yuan.getText().toString().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                if(isComplete()){
                    savePrices();
                }
                break;
        }

    }

    @Override
    protected void ObjectMessage(Message message) {
        Gson gson=new Gson();
        JSONObject json=null;
        try {
            json=new JSONObject( (String)message.obj );
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (message.what){
            case MachineEdit:
                try {
                    // The server's message is shown on both success and failure.
                    MsgTextUtil.getInstance(myApplication).showText(message);
                    int i=json.getInt("MsgID");
                    if(i==1) {
                        Bundle  bubdle=new Bundle();
                        bubdle.putInt("position",position);
                       // SubCoin is stored as an int, while SubMoney and the name are stored as
                       // trimmed strings; if parsing throws, the catch below runs and nothing is
                       // returned to the caller.
                       devicesManagerBean.setSubCoin(Integer.parseInt(bi.getText().toString().trim()));
                        devicesManagerBean.setSubMoney(yuan.getText().toString().trim());
                        devicesManagerBean.setName(name.getText().toString().trim());
                        bubdle.putSerializable("data_myconstants", devicesManagerBean);
                        Util.goResult(mContext,bubdle,5199);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    private void savePrices(){
        HashMap<String,String> hashmap=new HashMap<>();
        hashmap.put("UserNumber", UserInfo.getInstance().getUserNumber());
        hashmap.put("UserPassword",UserInfo.getInstance().getUserPassword());
        // The machine is identified by its ControlNumber in this request.
        hashmap.put("ControlNumber",devicesManagerBean.getControlNumber()+"");
        hashmap.put("SubCoin",bi.getText().toString()+"");
        hashmap.put("SubMoney",yuan.getText().toString()+"");
        hashmap.put("MachineName",name.getText().toString()+"");
        HttpPost("MachineEdit", hashmap,MachineEdit);
    }
    /**
     * All three fields must be non-empty, hidden ones included; checking stops at the first empty
     * field and shows its own toast.
     */
    private boolean isComplete(){
        if(TextUtils.isEmpty(bi.getText().toString())){
            SToast(getResources().getString(R.string.equ_input_icon));//请输入游戏币
            return false;
        }
        if(TextUtils.isEmpty(yuan.getText().toString())){
            SToast(getResources().getString(R.string.equ_input_price));//请输入现金额度
            return false;
        }
        if(TextUtils.isEmpty(name.getText().toString())){
            SToast(R.string.toast_mac_name);//设备名称
            return false;
        }
        return true;
    }
}
