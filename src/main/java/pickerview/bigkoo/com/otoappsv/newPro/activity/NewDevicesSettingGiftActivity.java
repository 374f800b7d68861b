/*
 * Lets the user choose which gift product a machine stocks and how many units, then posts that
 * binding to the server and returns the updated machine bean to the caller. init fills the fields
 * from the DevicesManagerBean passed in the intent and at once requests the full gift list. When
 * that reply reaches ObjectMessage, initPOP builds the selection popup, so popShow only works
 * after the list has loaded. Picking a gift in the popup updates the screen, ProductID and the
 * shared bean together. Saving checks the quantity and ProductID before requestSave, and a success
 * reply sends the bean back with result code 5199 and the original list position.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.bean.DevicesSettingGiftBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.activity.AddGiftActivity;
import pickerview.bigkoo.com.otoappsv.old.adapter.DevicesSettingGiftAdapter;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**设备管理--》订货
 */
@ContentView(R.layout.activity_newdevices_setting_gift)
public class NewDevicesSettingGiftActivity extends BaseActivity {
    @ViewInject(R.id.parent)
    private LinearLayout parent;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.prices)
    private TextView prices;
    @ViewInject(R.id.et_count)
    private EditText et_count;
    /**
     * Machine being edited, received from the caller under "data_myconstants"; popup selections
     * change it in place and it is sent back after a successful save.
     */
    private DevicesManagerBean devicesManagerBean;
    /**
     * Gifts from the latest PostGetGiftList reply; the popup's row index points straight into this
     * list.
     */
    private ArrayList<DevicesSettingGiftBean> devicesSettingGiftBeans;
    /**
     * ID of the currently chosen gift; empty means none is chosen, which blocks saving. It starts
     * from the machine's current product and reset clears it.
     */
    private String ProductID="";
    /**
     * Request codes handed to HttpPost and read back from message.what, so ObjectMessage can tell
     * which reply it received.
     */
    private final int PostGetGiftList=520;//礼物列表
    private final int PostGiftBindInventory=521;//设备订货
    /**
     * Row index of this machine in the caller's list, sent back unchanged so the caller can update
     * that row.
     */
    private int position;
    private ScrollView sv_popup;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle( getResources().getString(R.string.gift_settings));
        // If the extras are missing or are not a DevicesManagerBean, the screen stays unfilled and
        // no gift list is requested.
        try {
            devicesManagerBean = (DevicesManagerBean) getIntent().getExtras().getSerializable("data_myconstants");
            position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
            SToast(getResources().getString(R.string.equ_error_data));
            return;
        }
        et_count.setText(devicesManagerBean.getTotalCount()+"");
        et_count.setSelection(et_count.getText().toString().length());//光标移到末尾
        name.setText(devicesManagerBean.getProductName()+"");
        prices.setText(devicesManagerBean.getProductPrice()+getResources().getString(R.string.main_yuan));
        ProductID=devicesManagerBean.getProductID();
        // The gift popup is built only when this reply arrives.
        requestGiftList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Checks run in order: empty count, then a count of zero or less (for example "0"
                // shows toast1), then no gift chosen; only when all three pass is the request
                // sent.
                if(TextUtils.isEmpty(et_count.getText().toString())){
                    SToast(getResources().getString(R.string.equ_hint));
                }else {
                    if (Double.valueOf(et_count.getText().toString()) <= 0) {
                        SToast(R.string.toast1);
                    } else {
                        if (TextUtils.isEmpty(ProductID)) {
                            SToast(getResources().getString(R.string.equ_hint2));
                        } else {
                            requestSave();
                        }
                    }
                }
                break;
            case R.id.tv_reset:
                reset();
                break;
            case R.id.ll_devices:
                popShow();
                break;
        }
    }

    @Override
    protected void ObjectMessage(Message message) {
        // The reply body is parsed once, up front, and both branches read from the same
        // JSONObject.
        Gson gson=new Gson();
        JSONObject json=null;
        try {
            json=new JSONObject( (String)message.obj );
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (message.what){
            case PostGetGiftList:
                try{
                    // Gifts arrive under Data.rows; the list is replaced and the popup rebuilt on
                    // every reply, including the reload after AddGiftActivity returns.
                    JSONObject object=json.getJSONObject("Data");
                    JSONArray jsonArray=object.getJSONArray("rows");
                    devicesSettingGiftBeans=gson.fromJson(jsonArray.toString(),new TypeToken<ArrayList<DevicesSettingGiftBean>>(){}.getType());
                    initPOP();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case PostGiftBindInventory:
                try {
                    // MsgID 1 means success here; any other value has its server message shown by
                    // MsgTextUtil.
                    if(json.getInt("MsgID")==1){
                        Bundle  bubdle=new Bundle();
                        bubdle.putInt("position",position);
                        // The bean already holds the product chosen in the popup, so only the
                        // quantity is written here before the bean is returned.
                        devicesManagerBean.setTotalCount(Integer.parseInt(et_count.getText().toString()));
                        bubdle.putSerializable("data_myconstants", devicesManagerBean);
                        // 5199 is the result code the caller checks, and position tells it which
                        // row to replace.
                        Util.goResult(mContext,bubdle,5199);
                        SToast(R.string.seccuss2);
                    }else{
                        MsgTextUtil.getInstance(myApplication).showText(message);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 礼物上货
     */
    private void requestSave(){
        // Credentials come from UserInfo on each call; MachineID is the bean's ID and Qty is the
        // raw text of the count field.
        HashMap<String,String> hashmap=new HashMap<>();
        hashmap.put("UserNumber", UserInfo.getInstance().getUserNumber());
        hashmap.put("UserPassword",UserInfo.getInstance().getUserPassword());
        hashmap.put("MachineID",devicesManagerBean.getID()+"");
        hashmap.put("ProductID", ProductID);
        hashmap.put("Qty",et_count.getText().toString());
        HttpPost("PostGiftBindInventory", hashmap,PostGiftBindInventory);
    }

    /**
     * 请求礼物列表
     */
    private void requestGiftList(){
        HashMap<String,String> hashmap=new HashMap<>();
        hashmap.put("UserNumber", UserInfo.getInstance().getUserNumber());
        hashmap.put("UserPassword",UserInfo.getInstance().getUserPassword());
        // Page 1 with 99999 rows asks for the whole gift list in a single page.
        hashmap.put("Page","1");
        hashmap.put("Rows","99999");
        HttpPost("PostGetGiftList", hashmap,PostGetGiftList);
    }

    /**
     * 重置
     */
    private void reset(){
        // Confirming clears the shown gift, price, count and ProductID but leaves
        // devicesManagerBean unchanged; saving stays blocked until a new gift is picked.
        new AlertDialogUtils(mContext).builder().setTitle (getResources().getString(R.string.dialog_title)).setMsg(getResources().getString(R.string.dialog_msg4)).
                setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        name.setText("");
                        prices.setText("");
                        et_count.setText("");
                        ProductID="";
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // 5200 is the request code used when the popup's add button opens AddGiftActivity; a
            // 5199 result reloads the list, which rebuilds the popup.
            case 5200:
                if(resultCode==5199){
                    requestGiftList();
                }
                break;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha)
    {
        // Dims this activity's window while the popup is open (0.7) and restores it when the popup
        // closes (1).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Stays null until the first gift list reply arrives; until then popShow shows equ_error_data2
     * instead of a popup.
     */
    private PopupWindow pop=null;
    private void popShow(){
        if(pop==null){
            SToast(getResources().getString(R.string.equ_error_data2));
        }else {
            backgroundAlpha(0.7f);
            pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    //礼物选择 PopupWindow
    public   void  initPOP() {
        // Each call creates a new PopupWindow and replaces the previous one, so it always shows
        // the latest list.
        pop=new PopupWindow(mContext);
        View view = getLayoutInflater().inflate(R.layout.pw_gift_setting, null);
        pop.setContentView(view);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        sv_popup = (ScrollView) view.findViewById(R.id.sv_popup);
        pop.setWidth(ScrollView.LayoutParams.MATCH_PARENT);
        pop.setHeight(ScrollView.LayoutParams.WRAP_CONTENT);
        RelativeLayout pop_parent=(RelativeLayout)view.findViewById(R.id.parent);
        TextView cancel=(TextView)view.findViewById(R.id.cancel);
        TextView  add=(TextView)view.findViewById(R.id.add);
        //初始化ListView

        ListView gift_listview=(ListView)view.findViewById(R.id.listView);
        gift_listview.setFocusable(true);
        DevicesSettingGiftAdapter devicesSettingGiftAdapter =new DevicesSettingGiftAdapter(mContext);
        gift_listview.setAdapter(devicesSettingGiftAdapter);
        devicesSettingGiftAdapter.setList(devicesSettingGiftBeans);
        gift_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a row closes the popup, then updates the display, ProductID and the
                // bean's product ID, name and price from the same list entry.
                pop.dismiss();
                name.setText(devicesSettingGiftBeans.get(i).getName()+"");
                prices.setText(devicesSettingGiftBeans.get(i).getPurcharPrice()+getResources().getString(R.string.main_yuan));
                ProductID=devicesSettingGiftBeans.get(i).getID();
                devicesManagerBean.setProductID(ProductID+"");
                devicesManagerBean.setProductName(devicesSettingGiftBeans.get(i).getName()+"");
                devicesManagerBean.setProductPrice(devicesSettingGiftBeans.get(i).getPurcharPrice()+"");
            }
        });
        // Every way of closing the popup (row pick, cancel, add, background tap) brings the window
        // back to full brightness here.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Tapping the popup's root layout closes it.
        pop_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                sv_popup.clearAnimation();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                // Opens AddGiftActivity with request code 5200 so that onActivityResult can reload
                // the gift list.
                Util.goActivityForResult(mContext, AddGiftActivity.class, null, 5200, false);
            }
        });

        // Makes the popup focusable so its list can take item clicks.
        pop.setFocusable(true);
    }

}
