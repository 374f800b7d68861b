/*
 * Lets the user bind a gift product and a stock count to one machine and send that binding to the
 * server. init fills the form from the device passed in the intent and requests the gift list. The
 * list reply builds a bottom popup, and picking a row there replaces the selected product. Saving
 * checks the count and product, posts them, and on success hands the updated device and its list
 * position back to the caller. The popup's add button opens AddGiftActivity, and its 5199 result
 * triggers a fresh list request that rebuilds the popup.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.DevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.bean.DevicesSettingGiftBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.adapter.DevicesSettingGiftAdapter;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_devices_setting_gift)
public class DevicesSettingGift extends BaseActivity {
    @ViewInject(R.id.et_count)
    private EditText et_count;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.prices)
    private TextView prices;
    private DevicesManagerBean devicesManagerBean;
    private ArrayList<DevicesSettingGiftBean> devicesSettingGiftBeans;

    /**
     * Stays null until the first gift list reply arrives, which is why popShow checks it before
     * showing anything.
     */
    private PopupWindow pop = null;
    /**
     * Id of the product to bind: seeded from the device in init, replaced by a popup pick and
     * cleared by reset. An empty value blocks saving.
     */
    private String ProductID = "";
    /**
     * Row index of this device in the caller's list, returned unchanged with a successful save.
     */
    private int position;
    /**
     * Request ids passed to HttpPost; ObjectMessage switches on them as msg.what to tell the two
     * replies apart.
     */
    private final int PostGetGiftList = 520;
    private final int PostGiftBindInventory = 521;
    String photo_path = null;

    @ViewInject(R.id.parent)
    private LinearLayout parent;
    private ScrollView sv_popup;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Checks run in order and stop at the first failure. An empty count fails first,
                // then a count of zero or less ("0" or "-2" fail, "0.5" passes), then a missing
                // product.
                if (TextUtils.isEmpty(et_count.getText().toString())) {
                    SToast(getResources().getString(R.string.equ_hint));
                    return;
                }
                if (Double.valueOf(et_count.getText().toString()) <= 0) {
                    SToast(R.string.toast1);
                    return;
                }
                if (TextUtils.isEmpty(ProductID)) {
                    SToast(getResources().getString(R.string.equ_hint2));
                    return;
                }
                requestSave();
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
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.gift_settings));
        try {
            devicesManagerBean = (DevicesManagerBean) getIntent().getExtras().getSerializable("data_myconstants");
            position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
            SToast(getResources().getString(R.string.equ_error_data));
            return;
        }
        // The cursor goes to the end of the prefilled count so typing appends to it.
        et_count.setText("" + devicesManagerBean.getTotalCount());
        et_count.setSelection(et_count.getText().toString().length());
        name.setText("" + devicesManagerBean.getProductName());
        prices.setText(devicesManagerBean.getProductPrice() + getResources().getString(R.string.main_yuan));
        // Seeding ProductID from the device lets a save go through without opening the picker,
        // keeping the current gift.
        ProductID = devicesManagerBean.getProductID();
        // The popup can only be opened after this request's reply has built it.
        requestGiftList();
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
            case PostGetGiftList:
                try {
                    // The rows array under Data becomes the list the popup adapter shows. Each
                    // reply replaces the list and rebuilds the popup, so a reload after adding a
                    // gift shows the new entry.
                    devicesSettingGiftBeans = gson.fromJson(json.getJSONObject("Data").getJSONArray("rows").toString(), new TypeToken<ArrayList<DevicesSettingGiftBean>>() {
                    }.getType());
                    initPOP();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PostGiftBindInventory:
                try {
                    // MsgID 1 means success. The position is echoed back so the caller can update
                    // the matching row, and the count is taken from the field as saved, read as the
                    // save check reads it (a fractional count keeps its whole part).
                    if (json.getInt("MsgID") == 1) {
                        Bundle bubdle = new Bundle();
                        bubdle.putInt("position", position);
                        devicesManagerBean.setTotalCount(Double.valueOf(et_count.getText().toString()).intValue());
                        bubdle.putSerializable("data_myconstants", devicesManagerBean);
                        Util.goResult(mContext, bubdle, 5199);

                        SToast(R.string.seccuss2);
                    } else {
                        // On failure the server's message is shown and the screen stays open for
                        // another try.
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void requestSave() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("MachineID", devicesManagerBean.getID() + "");
        map.put("ProductID", ProductID);
        // Qty goes out as typed, so "3.5" is sent as is, while the local count stored on success
        // becomes 3.
        map.put("Qty", et_count.getText().toString());
        HttpPost("PostGiftBindInventory", map, PostGiftBindInventory);
    }

    private void requestGiftList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        // Asks for page 1 with a 99999 row limit so the whole gift list arrives in one reply.
        map.put("Page", "" + 1);
        map.put("Rows", "" + 99999);
        HttpPost("PostGetGiftList", map, PostGetGiftList);
    }

    private void reset() {
        // Only the positive button clears anything, and the cleared ProductID then makes save
        // refuse until a gift is picked again. The device bean keeps its previous product fields.
        new AlertDialogUtils(mContext).builder()
                .setTitle(getResources().getString(R.string.dialog_title))
                .setMsg(getResources().getString(R.string.dialog_msg4))
                .setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        name.setText("");
                        prices.setText("");
                        et_count.setText("");
                        ProductID = "";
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
        // 5200 is the request code used when the popup's add button opens AddGiftActivity; only a
        // 5199 result from there reloads the list.
        if (requestCode == 5200 && resultCode == 5199) {
            requestGiftList();
        }
    }

    private void backgroundAlpha(float bgAlpha) {
        // Dims the whole activity window behind the popup by setting its alpha. popShow passes 0.7
        // and the dismiss listener restores 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void popShow() {
        if (null == pop) {
            SToast(getResources().getString(R.string.equ_error_data2));
            return;
        }
        // 设置Popup显示
        backgroundAlpha(0.7f);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void initPOP() {
        pop = new PopupWindow(mContext);
        View view = getLayoutInflater().inflate(R.layout.pw_gift_setting, null);
        pop.setContentView(view);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        sv_popup = (ScrollView) view.findViewById(R.id.sv_popup);

        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        /****************************** 变量定义 **********************************/
        RelativeLayout pop_parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView add = (TextView) view.findViewById(R.id.add);

        ListView gift_listview = (ListView) view.findViewById(R.id.listView);
        gift_listview.setFocusable(true);
        final DevicesSettingGiftAdapter devicesSettingGiftAdapter = new DevicesSettingGiftAdapter(mContext);
        gift_listview.setAdapter(devicesSettingGiftAdapter);
        devicesSettingGiftAdapter.setList(devicesSettingGiftBeans);

        gift_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position argument here is the clicked row and shadows the field holding the
                // device's list index. The pick updates the labels, ProductID and the device bean
                // together, so a later successful save returns the new product's name and price.
                pop.dismiss();
                name.setText("" + devicesSettingGiftBeans.get(position).getName());
                prices.setText(devicesSettingGiftBeans.get(position).getPurcharPrice() + getResources().getString(R.string.main_yuan));
                ProductID = devicesSettingGiftBeans.get(position).getID();

                devicesManagerBean.setProductID("" + ProductID);
                devicesManagerBean.setProductName("" + devicesSettingGiftBeans.get(position).getName());
                devicesManagerBean.setProductPrice("" + devicesSettingGiftBeans.get(position).getPurcharPrice());
            }
        });

        // Closing the popup by a row pick, cancel, add or a tap on its root layout restores full
        // window opacity here.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        pop_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                sv_popup.clearAnimation();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Util.goActivityForResult(mContext, AddGiftActivity.class, null, 5200, false);
            }
        });
        // Made focusable so the popup takes input focus from the activity while it is shown.
        pop.setFocusable(true);
    }
}
