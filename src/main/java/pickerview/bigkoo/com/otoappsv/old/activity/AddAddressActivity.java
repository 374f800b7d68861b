/*
 * Form for creating or editing a place with a name, an address and a place class. init reads the
 * starting intent's extras, including a CODE string whose "NEW" or "EDIT" ending selects the save
 * path, and sends two requests through BaseActivity's HttpPost. Each reply comes back to
 * ObjectMessage, which routes it by the what code given with the request. The class list reply
 * fills a picker popup whose choice sets PlaceClassID. Saving a new place first asks the server
 * for a place number (GETMAX) and then posts the place with that number, while editing posts the
 * stored ID and Number directly; MsgID 1 on either path finishes the activity.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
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
import pickerview.bigkoo.com.otoappsv.bean.AddressShengBean;
import pickerview.bigkoo.com.otoappsv.bean.AddressShiBean;
import pickerview.bigkoo.com.otoappsv.bean.AddressTypeBean;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;

@ContentView(R.layout.activity_addaddress)
public class AddAddressActivity extends BaseActivity {


    /**
     * Shows the chosen class name and, once the class list has arrived, opens the picker when
     * tapped.
     */
    @ViewInject(R.id.address_type)
    private TextView type;
    /**
     * Built only in the TYPE reply branch, together with the click listener on type, so tapping
     * type before that reply does nothing.
     */
    private OptionsPopupWindow typeOptions;

    @ViewInject(R.id.place_name)
    private EditText name;

    @ViewInject(R.id.place_address)
    private EditText address;
    @ViewInject(R.id.save)
    private Button save;
    /**
     * Intent extras; init reads from this without a null check, so the starting intent needs
     * extras, and onClick needs a "CODE" entry in them.
     */
    private Bundle buddle;
    /**
     * TYPE, CODE, NEW, EDIT and GETMAX are passed to HttpPost as the reply code, and ObjectMessage
     * switches on msg.what to tell the replies apart.
     */
    private static final int TYPE = 1;
    private static final int CODE = 2;
    private static final int NEW = 3;
    private static final int EDIT = 4;
    /**
     * ID and Number come from the extras and are sent only when editing.
     */
    private String ID;
    private String Number;
    /**
     * Prefilled from the extras and replaced when a picker option is chosen; while it is null,
     * save is refused.
     */
    private String PlaceClassID;
    private OptionsPopupWindow pwOptions;
    private ArrayList<String> options1Items = new ArrayList<String>();
    private ArrayList<String> types = new ArrayList<String>();
    private ArrayList<AddressTypeBean> list;

    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<String> options2Items_01 = new ArrayList<String>();
    private ArrayList<AddressShiBean> shi;
    private ArrayList<AddressShengBean> sheng;
    private static final int GETMAX = 262232;
    /**
     * Holds the most recently parsed reply.
     */
    private ErrorBean error;
    @Override
    public void onClick(View v) {
        // Checks run in order: empty input, then a missing class, then the CODE suffix; if CODE
        // ends in neither "NEW" nor "EDIT", nothing is sent.
        switch (v.getId()){
            case R.id.save:
                String n = name.getText().toString();
                String ad  = address.getText().toString();
                if (TextUtils.isEmpty(n)&&TextUtils.isEmpty(n)){
                    SToast(getResources().getString(R.string.no_null));
                }else if (PlaceClassID ==null){
                    SToast(R.string.address1);
                }else if (buddle.getString("CODE").endsWith("NEW")){
                    // A new place is not posted here; the post happens only when the GETMAX reply
                    // arrives in ObjectMessage.
                    getPlaceNumber();
                }else if (buddle.getString("CODE").endsWith("EDIT")){
                    editAddress();
                }
                LogUtils.d("+++++"+buddle.getString("CODE"));
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.address_add);
        // Both requests are sent before the extras are read; their replies are handled later in
        // ObjectMessage.
        addressType();
        addressCode();
        buddle = getIntent().getExtras();
        ID = buddle.getString("ID");
        Number = buddle.getString("Number");
        PlaceClassID = buddle.getString("PlaceClassID");
        // Fills the fields from the extras so an edit starts from the current values.
        name.setText(buddle.getString("Name"));
        address.setText(buddle.getString("Address"));
        type.setText(buddle.getString("PlaceClassName"));
        LogUtils.d("++++++"+ID+"+++++"+Number+"+++++"+PlaceClassID+"+++++"+buddle.getString("CODE"));
        setSelection();

    }

    @Override
    protected void ObjectMessage(Message msg) {
        // msg.obj holds the reply body as a String for every code.
        String json = null;
        Gson gson = new Gson();
        switch (msg.what){
            case TYPE:
                json = (String) msg.obj;
                LogUtils.d("--------"+json);
                try {
                    // The reply is parsed once as ErrorBean to read MsgID; on 1, the
                    // Data.PlaceClassList array is parsed again into AddressTypeBean objects.
                    error = gson.fromJson(json, ErrorBean.class);
                    if (error.getMsgID()==1){
                        list = gson.fromJson(new JSONObject(json).getJSONObject("Data")
                                .getJSONArray("PlaceClassList").toString(), new TypeToken<ArrayList<AddressTypeBean>>() {
                        }.getType());
                        // Names are added in list order, so picker index i matches list.get(i).
                        for (int i=0;i<=list.size()-1;i++){
                            types.add(list.get(i).getName());
                        }
                        LogUtils.d("" + types);
                    }else {
                        MsgTextUtil.getInstance(myApplication).showText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("类型========"+types);
                // The picker is built even after a failed reply or a JSON error; types is then
                // empty and offers no options.
                typeOptions = new OptionsPopupWindow(this);
                typeOptions.setPicker(types);
                typeOptions.setSelectOptions(0);
                typeOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String tx = types.get(options1);
                        type.setText(tx);
                        // Uses the same index into list to get the class ID that is sent on save.
                        PlaceClassID = list.get(options1).getID();

                    }
                });
               type.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       typeOptions.showAtLocation(type, Gravity.BOTTOM, 0, 0);
                   }
               });
                break;
            // This reply is only logged; the number for a new place comes from the GETMAX request
            // made on save.
            case CODE:
                json = (String) msg.obj;
                LogUtils.d("+++++++"+json+"++++++");
                break;
            case NEW:
                json = (String) msg.obj;
                LogUtils.d("+++++++"+json+"++++++");
                error = gson.fromJson(json,ErrorBean.class);
                if (error.getMsgID()==1){
                    finish();
                }else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);

                }
                break;
            case EDIT:
                json = (String) msg.obj;
                LogUtils.d("+++++++"+json+"++++++");
                error = gson.fromJson(json,ErrorBean.class);
                if (error.getMsgID()==1){
                    finish();
                }else {
                    MsgTextUtil.getInstance(myApplication).showText(msg);

                }
                break;
            // GETMAX reply: its "Data" value becomes the new place's Number. A JSON error is only
            // logged, and then no place is posted.
            case GETMAX:
                json = (String) msg.obj;
                String id;
                try {
                    id = new JSONObject(json).getString("Data");
                    newAddress(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Requests the place class list with the user credentials; the reply arrives under TYPE.
     */
    private void addressType(){
        HashMap<String,String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword",UserInfo.getInstance().getUserPassword());
        HttpPost("GetPlaceClassList", map, TYPE);

    }
    private void addressCode(){
        HashMap<String,String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword",UserInfo.getInstance().getUserPassword());
        HttpPost("GetMaxPlaceNumber", map, CODE);
    }
    /**
     * Posts the current field text and PlaceClassID, with the number taken from the GETMAX reply
     * as Number.
     */
    private void newAddress(String id){
        HashMap<String,String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword",UserInfo.getInstance().getUserPassword());
        map.put("Name",name.getText().toString());
        map.put("Address",address.getText().toString());
        map.put("PlaceClassID",PlaceClassID);
        map.put("Number",id);
        HttpPost("PostAddPlace", map, NEW);
    }
    /**
     * Uses the same PostAddPlace endpoint as a new place, adding PlaceID and the existing Number
     * from the extras; the reply arrives under EDIT.
     */
    private void editAddress(){
        HashMap<String,String> map = new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword",UserInfo.getInstance().getUserPassword());
        map.put("PlaceID",ID);
        map.put("Number",Number);
        map.put("Name",name.getText().toString());
        map.put("Address",address.getText().toString());
        map.put("PlaceClassID",PlaceClassID);
        HttpPost("PostAddPlace", map, EDIT);
    }
    /**
     * Moves focus to the save button so neither text field is focused when the screen opens. When
     * a field later gains focus, its cursor goes to the end of the text, and this is done again 10
     * ms later through handler so it also runs after the current focus event.
     */
    private void setSelection(){
        save.setFocusable(true);
        save.setFocusableInTouchMode(true);
        save.requestFocus();
        save.requestFocusFromTouch();
        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    address.setSelection(address.getText().toString().length());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            address.setSelection(address.getText().toString().length());
                        }
                    },10);
                }
            }
        });
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("执行","执行");
                            name.setSelection(name.getText().toString().length());
                        }
                    },10);


                }
            }
        });
    }
    /**
     * Sends an empty parameter map, and the reply goes to the GETMAX branch, which goes on to
     * newAddress.
     */
    private void getPlaceNumber(){
        HttpPost("GetMaxPlaceNumber",new HashMap<String,String>(),GETMAX);
    }
}
