/*
 * Dialog-styled screen for adding or editing a package: a quantity that the plus and minus buttons
 * adjust, and a price. init reads Code, machine, MountCoins and PackagePrices from the intent
 * extras and prefills the fields when Code is 1. Confirm sends PostEditPlacePackage through
 * addPlacePackage or editPlacePackage, with the machine value as IsSaleCoinPackage. Both
 * ObjectMessage branches toast success or show the server message, then finish.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.dialogactivity_recreational)
public class NewRecreationalDialogActivity extends BaseActivity {
    @ViewInject(R.id.plus)
    private TextView plus;
    @ViewInject(R.id.minus)
    private TextView posminus;
    @ViewInject(R.id.recreational_count)
    private EditText count;
    @ViewInject(R.id.btn_pos)
    private Button pos;
    @ViewInject(R.id.btn_neg)
    private Button neg;
    @ViewInject(R.id.price)
    private EditText price;
    /**
     * Quantity last read from the count field; plus and minus reread the field before changing it.
     */
    private int c = 1;
    private String s;
    private String BuyAssetsQty;
    private String PackagePrice;
    /**
     * Code extra: 1 means edit and 0 means add. Any other value makes confirm send nothing.
     */
    private int code;
    /**
     * machine extra, either 0 or 1, sent as IsSaleCoinPackage. Any other value makes confirm send
     * nothing and keeps the dialog open.
     */
    private int mechine;
    private Bundle bundle;
    private Double MountCoins;
    private Double PackagePrices;
    private ErrorBean error;
    private final static int NEW = 0x01;
    private final static int EDIT = 0x02;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plus:
                // Reread on every click so typed changes count. A field without a whole number
                // counts as 1.
                try {
                    c = Integer.valueOf(count.getText().toString());
                } catch (NumberFormatException e) {
                    c = 1;
                }
                // Values below 1 are raised to 1 before the increment. "0" or "-3" becomes 2, and
                // "4" becomes 5.
                if (c <= 1) {
                    c = 1;
                }
                s = String.valueOf(++c);
                count.setText(s);
                break;
            case R.id.minus:
                try {
                    c = Integer.valueOf(count.getText().toString());
                } catch (NumberFormatException e) {
                    c = 1;
                }
                // "4" becomes 3. "1" or unparsable text drops c to 0, and the field is then reset
                // to show 1.
                s = String.valueOf(--c);
                count.setText(s);
                if (c <= 1) {
                    count.setText("1");
                }
                break;
            case R.id.btn_neg:
                finish();
                break;
            case R.id.btn_pos:
                // Quantity and price are sent exactly as typed, with no parsing or range check.
                BuyAssetsQty = count.getText().toString();
                PackagePrice = price.getText().toString();
                if (mechine == 0) {
                    if (code == 1) {
                        editPlacePackage("0");
                    } else if (code == 0) {
                        addPlacePackage("0");
                    }
                } else if (mechine == 1) {
                    if (code == 1) {
                        editPlacePackage("1");
                    } else if (code == 0) {
                        addPlacePackage("1");
                    }
                }
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //获取传递过来的数据
        bundle = getIntent().getExtras();
        // Bundle getters return 0 or 0.0 for a missing key, so missing extras mean add mode with
        // machine 0.
        code = bundle.getInt("Code");
        mechine = bundle.getInt("machine");
        MountCoins = bundle.getDouble("MountCoins");
        PackagePrices = bundle.getDouble("PackagePrices");

        // A Double never equals a String, so the first test is always true and only code == 1
        // selects prefill.
        if (!MountCoins.equals("") && code == 1) {
            price.setText(PackagePrices.toString() + "");
            count.setText(Util.getDecimalPoint(MountCoins) + "");
            // Only the integer part is kept in c, so 3.0 becomes 3.
            c = MountCoins.intValue();
        } else {
            price.setText("1");
            count.setText("1");
        }
        // Puts the cursor after the prefilled price so typing continues at the end.
        price.setSelection(price.getText().length());
    }

    @Override
    protected void ObjectMessage(Message msg) {
        // Both tags share one handling path, and the dialog closes after any reply, success or
        // failure.
        Gson gson = new Gson();
        switch (msg.what) {
            case NEW:
                String newdata = (String) msg.obj;
                error = gson.fromJson(newdata, ErrorBean.class);
                if (error.getMsgID() == 1) {
                    SToast(R.string.seccuss2);
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                finish();
                break;
            case EDIT:
                String editdata = (String) msg.obj;
                error = gson.fromJson(editdata, ErrorBean.class);
                if (error.getMsgID() == 1) {
                    SToast(R.string.seccuss2);
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                finish();
                break;
        }
    }

    //编辑修改
    private void editPlacePackage(String mechine) {
        // Rereads the extras to add PackageID and PackageNumber, which identify the package being
        // edited. The reply is tagged EDIT.
        LogUtils.d("编辑编辑编辑编辑编辑编辑");
        bundle = getIntent().getExtras();
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("PlaceID", UserInfo.getInstance().getPlaceID());
        map.put("IsSaleCoinPackage", mechine);
        map.put("PackageID", bundle.getString("PackageID"));
        map.put("PackageNumber", bundle.getString("PackageNumber"));
        map.put("BuyAssetsQty", BuyAssetsQty);
        map.put("PackagePrice", PackagePrice);
        HttpPost("PostEditPlacePackage", map, EDIT);
    }

    //新增修改
    private void addPlacePackage(String mechine) {
        // Posts to the same endpoint as edit but without PackageID or PackageNumber. The reply is
        // tagged NEW.
        LogUtils.d("新增新增新增新增新增新增");
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("PlaceID", UserInfo.getInstance().getPlaceID());
        map.put("IsSaleCoinPackage", mechine);
        map.put("BuyAssetsQty", BuyAssetsQty);
        map.put("PackagePrice", PackagePrice);
        HttpPost("PostEditPlacePackage", map, NEW);
    }

}
