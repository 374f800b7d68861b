/*
 * Shows one place's packages in two tabbed lists and opens an add dialog for whichever tab is in
 * view. The place ID comes from the intent extras. init and every onResume send two
 * PostGetPlacePackageList requests for it: one with IsSaleCoinPackage 0 tagged GIFT, and one with
 * 1 tagged MCAHINE. ObjectMessage matches each reply by its tag, parses the Data array and
 * replaces the adapter of the matching list. onClick switches the visible tab and records it in
 * status, which the add button reads when it forwards the extras bundle.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import pickerview.bigkoo.com.otoappsv.bean.DiscountGiftBean;
import pickerview.bigkoo.com.otoappsv.bean.DiscountMachineBean;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.GIftAdapter;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.MachineAdapter;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_newdiscountsettingtwo)
public class NewDiscountSettingTwoActivity extends BaseActivity {

    @ViewInject(R.id.one_tv)
    private TextView one_tv;
    @ViewInject(R.id.three_tv)
    private TextView three_tv;
    @ViewInject(R.id.one_img)
    private ImageView one_img;
    @ViewInject(R.id.three_img)
    private ImageView three_img;
    @ViewInject(R.id.one_lv)
    private ListView one_lv;
    @ViewInject(R.id.three_lv)
    private ListView three_lv;
    @ViewInject(R.id.right)
    private TextView right;
    private Bundle bundle;
    private String placeID;

    /**
     * Message codes that route each request's reply to its own case in ObjectMessage; the two must
     * stay distinct or both replies would fill the same list.
     */
    private final int GIFT = 100000;
    private final int MCAHINE = 200000;

    private ErrorBean error;


    private ArrayList<DiscountGiftBean> list_gift;
    private GIftAdapter gIftAdapter;
    private ArrayList<DiscountMachineBean> list_machine;
    private MachineAdapter machineAdapter;


    @Override
    public void onClick(View v) {
        // Each branch highlights one header, shows its underline image and list, and hides the
        // other pair. It then sets status for the add button: 0 for the list fed by
        // IsSaleCoinPackage 0, and 1 for the list fed by 1.
        switch (v.getId()) {
            case R.id.one:

                one_tv.setTextColor(getResources().getColor(R.color.color_f05c28));
                three_tv.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                one_img.setVisibility(View.VISIBLE);
                three_img.setVisibility(View.GONE);
                one_lv.setVisibility(View.VISIBLE);
                three_lv.setVisibility(View.GONE);
                status = 0;

                break;
            case R.id.three:
                one_tv.setTextColor(getResources().getColor(R.color.color_8d8d8d));
                three_tv.setTextColor(getResources().getColor(R.color.color_f05c28));
                one_img.setVisibility(View.GONE);
                three_img.setVisibility(View.VISIBLE);
                one_lv.setVisibility(View.GONE);
                three_lv.setVisibility(View.VISIBLE);
                status = 1;


                break;

            default:
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setTitle(getResources().getString(R.string.pre_settings));


        // The extras bundle is kept and later forwarded, so PlaceID travels on to the add dialog
        // together with the keys added there. PlaceID must be present, since every request sends
        // it.
        bundle = getIntent().getExtras();
        placeID = bundle.getString("PlaceID");

        right.setVisibility(View.VISIBLE);
        right.setBackgroundResource(R.drawable.addwhite);

        // Both lists are requested here and again in onResume, which on a first start runs right
        // after init.
        getGiftList(placeID);
        getMachineList(placeID);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 and machine are written into the same bundle on each click, overwriting
                // earlier values. machine mirrors status, so with the second tab open the dialog
                // receives machine 1.
                bundle.putInt("Code",0);
                LogUtils.d("status ==== "+status);
                if (status==0){
                    bundle.putInt("machine", 0);
                }else if (status==1){
                    bundle.putInt("machine", 1);
                }

                Util.goActivity(NewDiscountSettingTwoActivity.this, NewRecreationalDialogActivity.class, bundle, false);

            }
        });


    }

    @Override
    protected void onResume() {
        // Refetching on each resume reloads both lists after returning from the add dialog or from
        // any other screen.
        getGiftList(placeID);
        getMachineList(placeID);
        super.onResume();
    }

    /**
     * Public entry that re-requests both lists with the stored placeID. Both adapters are
     * constructed with this activity as an argument.
     */
    public void reData() {
        getGiftList(placeID);
        getMachineList(placeID);
    }


    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        switch (msg.what) {
            // Each reply is first read as an ErrorBean for its MsgID. Only MsgID 1 counts as
            // success; any other value shows the server message through MsgTextUtil and leaves the
            // current list untouched.
            case GIFT:
                String json = (String) msg.obj;
                error = gson.fromJson(json, ErrorBean.class);
                if (error.getMsgID() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString returns the Data value as JSON text, which Gson turns into the
                        // typed list. On JSONException, list_gift keeps whatever value it had
                        // before.
                        list_gift = gson.fromJson(jsonObject.getString("Data"), new TypeToken<ArrayList<DiscountGiftBean>>() {
                        }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // A new adapter is built for each successful reply instead of updating the old
                    // one, so the list shows exactly the latest parsed data.
                    gIftAdapter = new GIftAdapter(NewDiscountSettingTwoActivity.this, list_gift, this);
                    one_lv.setAdapter(gIftAdapter);
                    gIftAdapter.notifyDataSetChanged();

                } else {


                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
            // Same steps as the GIFT case, applied to the machine list in three_lv.
            case MCAHINE:
                String json_machine = (String) msg.obj;
                error = gson.fromJson(json_machine, ErrorBean.class);
                if (error.getMsgID() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(json_machine);
                        list_machine = gson.fromJson(jsonObject.getString("Data"), new TypeToken<ArrayList<DiscountMachineBean>>() {
                        }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    machineAdapter = new MachineAdapter(NewDiscountSettingTwoActivity.this, list_machine, this);
                    three_lv.setAdapter(machineAdapter);
                    machineAdapter.notifyDataSetChanged();

                } else {


                    MsgTextUtil.getInstance(myApplication).showText(msg);
                }
                break;
        }
    }


    /**
     * IsSaleCoinPackage 0 selects the set shown in one_lv. Credentials are read from the UserInfo
     * singleton on every call.
     */
    private void getGiftList(String PlaceID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("PlaceID", PlaceID);
        map.put("IsSaleCoinPackage", "0");
        HttpPost("PostGetPlacePackageList", map, GIFT);
    }

    /**
     * Identical to getGiftList except for IsSaleCoinPackage 1 and the MCAHINE tag, so this reply
     * fills three_lv.
     */
    private void getMachineList(String PlaceID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("PlaceID", PlaceID);
        map.put("IsSaleCoinPackage", "1");
        HttpPost("PostGetPlacePackageList", map, MCAHINE);


    }

    /**
     * Currently open tab: 0 at start or after tapping one, 1 after tapping three. Only the add
     * button reads it.
     */
    private int status = 0;


}
