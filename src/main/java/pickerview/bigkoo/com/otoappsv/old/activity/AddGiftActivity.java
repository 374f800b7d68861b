/*
 * Form for adding a gift or changing one, with a name and a price. init fills the fields from
 * intent extras, and an "ID" extra switches the title to the change wording and is sent as ID on
 * save. The save button passes both fields through isComplete and then posts them through
 * HttpPost. ObjectMessage shows the reply text and, when MsgID is 1, either opens
 * GiftListCActivity or returns a result to the caller, depending on the "activity" extra.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_add_gift)
public class AddGiftActivity extends BaseActivity {

    /**
     * Reply code passed with the save request and matched in ObjectMessage.
     */
    private final int PostEditGift = 520;
    /**
     * Taken from the "activity" extra: 1 opens the gift list after a successful save, and any
     * other value, including the default 0, returns through Util.goResult with 5199.
     */
    private int activity = 0;

    private String id;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_prices)
    private EditText et_prices;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                if (isComplete().booleanValue()) {
                    save();

                }

                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.gift_add));
        // Any exception while reading extras is ignored, which leaves the fields as they are.
        try {
            id = getIntent().getStringExtra("ID");
            activity = getIntent().getIntExtra("activity", 0);
            String name = getIntent().getStringExtra("Name");
            if (name != null)
                et_name.setText(name);
            double price = getIntent().getDoubleExtra("Price", 0);
            // Price defaults to 0 when the extra is absent, so only a positive price is prefilled;
            // a stored 0 leaves the field empty.
            if (price > 0) {
                et_prices.setText(String.valueOf(price));
            }
            if (id != null) {
                setTitle(getResources().getString(R.string.gift_change));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what) {
            case PostEditGift:

                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    // The message is shown before MsgID is read; if the key is missing, getInt
                    // throws, the catch below logs it, and the page stays open.
                    MsgTextUtil.getInstance(myApplication).showText(msg);
                    if (jsonObject.getInt("MsgID") == 1) {
                        //成功后关闭此页
                        if (activity == 1) {
                            Util.goActivity(mContext, GiftListCActivity.class, null, true);
                        } else {
                            Util.goResult(mContext, null, 5199);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    /**
     * Checks the name first and then the price, toasting only for the first empty field; the price
     * is not parsed here and is sent as typed text.
     */
    private Boolean isComplete() {
        Boolean b = false;
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            SToast(getResources().getString(R.string.gift_putname));
        } else if (TextUtils.isEmpty(et_prices.getText().toString())) {
            SToast(getResources().getString(R.string.gift_putprice));
        } else {
            b = true;
        }
        return b;
    }

    private void save() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        // Without an ID, the request carries no ID key.
        if (id != null) {
            map.put("ID", "" + id);
        }
        map.put("Name", "" + et_name.getText().toString());
        map.put("Price", "" + et_prices.getText().toString());
        HttpPost("PostEditGift", map, PostEditGift);
    }
}
