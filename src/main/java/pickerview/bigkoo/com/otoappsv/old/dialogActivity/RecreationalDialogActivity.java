/*
 * Collects a package count and price in a dialog-style screen and sends them to the
 * "PostEditPlacePackage" request, together with the stored user number and password and the
 * PlaceID held by DiscountSettingActivity. init reads the Code, mechine and price extras and
 * prefills the two fields, and plus and minus then step the count text. Confirm copies both texts
 * into fields and, depending on Code, builds an add or an edit request. Its reply comes back to
 * ObjectMessage under the matching NEW or EDIT code, and either reply shows a toast or message and
 * closes the screen.
 */
package pickerview.bigkoo.com.otoappsv.old.dialogActivity;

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
import pickerview.bigkoo.com.otoappsv.old.activity.DiscountSettingActivity;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.dialogactivity_recreational)
public class RecreationalDialogActivity extends BaseActivity {

    @ViewInject(R.id.plus)
    private TextView plus;
    @ViewInject(R.id.minus)
    private TextView posminus;
    @ViewInject(R.id.btn_pos)
    private Button pos;
    @ViewInject(R.id.btn_neg)
    private Button neg;
    @ViewInject(R.id.recreational_count)
    private EditText count;
    @ViewInject(R.id.price)
    private EditText price;
    /**
     * Working value for the count field. It is re-read from the text on every plus or minus tap
     * that finds an integer there.
     */
    private int c = 1;
    private String s;
    private Bundle bundle;
    /**
     * Value of the Code extra: 1 makes confirm send an edit and 0 an add, while any other value
     * makes confirm send nothing.
     */
    private int code;
    private ErrorBean error;
    /**
     * Value of the mechine extra: 0 or 1 is passed on as the IsSaleCoinPackage flag, and any other
     * value makes confirm send nothing.
     */
    private int mechine;
    /**
     * PackagePrice and BuyAssetsQty hold the raw price and count texts, copied on confirm just
     * before the request map is built.
     */
    private String PackagePrice;
    private String BuyAssetsQty;
    private Double MountCoins, PackagePrices;
    /**
     * Message codes: NEW tags the add request and EDIT tags the edit request, and ObjectMessage
     * branches on them.
     */
    private static final int NEW = 1;
    private static final int EDIT = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An empty or non-integer text (such as a prefilled "2.5") keeps c, the last count. A
            // count of "2" becomes 1, and "1" drops to 0 but is shown as "1", so minus never shows
            // less than 1.
            case R.id.minus:
                try {
                    c = Integer.valueOf(count.getText().toString());
                } catch (NumberFormatException e) {
                }
                s = String.valueOf(--c);
                count.setText(s);
                if (c <= 1) {
                    count.setText("1");
                }
                break;
            // Parses the text the same way as minus, but a value of 1 or less, including 0 or a
            // typed negative, is raised to 1 before the increment, so "-3" becomes "2".
            case R.id.plus:
                try {
                    c = Integer.valueOf(count.getText().toString());
                } catch (NumberFormatException e) {
                }
                if (c <= 1) {
                    c = 1;
                }
                s = String.valueOf(++c);
                count.setText(s);
                break;
            case R.id.btn_neg:
                finish();
                break;
            case R.id.btn_pos:
                LogUtils.d("状态机器码===========" + code+ mechine);
                // The count is sent as typed; only plus and minus parse it, so c and the sent text
                // can differ, as with "2.5".
                BuyAssetsQty = count.getText().toString();
                PackagePrice = price.getText().toString();
                // mechine picks the "0" or "1" flag and code picks edit (1) or add (0); the dialog
                // stays open until the reply arrives.
                if (mechine == 0) {
                    if (code == 1) {editPlacePackage("0");} else if (code == 0) {addPlacePackage("0");}
                } else if (mechine == 1) {
                    if (code == 1) {editPlacePackage("1");} else if (code == 0) {addPlacePackage("1");}
                }
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        bundle = getIntent().getExtras();//获取要改的参数
        // getInt and getDouble read a missing key as 0, so without these extras Code means add and
        // both doubles are 0.0.
        code = bundle.getInt("Code");
        mechine = bundle.getInt("mechine");
        MountCoins = bundle.getDouble("MountCoins");
        PackagePrices = bundle.getDouble("PackagePrices");

        LogUtils.d("----------" + MountCoins + PackagePrices);
        // Prefill happens only when Code is 1, the value that makes confirm send an edit;
        // otherwise both fields start at "1".
        if (!MountCoins.equals("") && code == NEW) {
            price.setText(PackagePrices.toString());
            count.setText(Util.getDecimalPoint(MountCoins));//解决Double类型2转2.0bug
            // c follows the prefilled count with any fraction dropped (2.7 gives 2) until the next
            // tap re-reads the text.
            c = MountCoins.intValue();
        }  else {
            price.setText("1");
            count.setText("1");
        }
        // Puts the cursor after the last character of the price, so typing appends to it.
        price.setSelection(price.getText().length());
    }

    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        switch (msg.what) {
            case NEW:
                String json = (String) msg.obj;
                LogUtils.d("+++++++" + json);
                error = gson.fromJson(json, ErrorBean.class);
                if (error.getMsgID() == 1) {
                    SToast(R.string.seccuss2);
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                finish();
                break;
            case EDIT:
                String json2 = (String) msg.obj;
                LogUtils.d("+++++++" + json2);
                error = gson.fromJson(json2, ErrorBean.class);
                if (error.getMsgID() == 1) {
                    SToast(R.string.seccuss2);
                } else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                finish();
                break;
        }
    }

    //计费包编辑接口
    private void editPlacePackage(String mechine) {
        // The parameter shadows the field and carries the "0" or "1" flag; unlike the add request,
        // this one also sends the PackageID and PackageNumber extras, and its reply is tagged
        // EDIT.
        LogUtils.d("编辑编辑编辑编辑编辑编辑");
        bundle = getIntent().getExtras();
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        // PlaceID is read from a static field of DiscountSettingActivity at send time.
        map.put("PlaceID", DiscountSettingActivity.PlaceID);
        map.put("IsSaleCoinPackage", mechine);
        map.put("PackageID", bundle.getString("PackageID"));
        map.put("PackageNumber", bundle.getString("PackageNumber"));
        map.put("BuyAssetsQty", BuyAssetsQty);
        map.put("PackagePrice", PackagePrice);
        HttpPost("PostEditPlacePackage", map, EDIT);
    }

    //新增计费包接口
    private void addPlacePackage(String mechine) {
        // Uses the same endpoint and fields as editPlacePackage, minus PackageID and
        // PackageNumber, and its reply is tagged NEW.
        LogUtils.d("新增新增新增新增新增新增");
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("PlaceID", DiscountSettingActivity.PlaceID);
        map.put("IsSaleCoinPackage", mechine);
        map.put("BuyAssetsQty", BuyAssetsQty);
        map.put("PackagePrice", PackagePrice);
        HttpPost("PostEditPlacePackage", map, NEW);
    }
}
