/*
 * Lists the user's places and opens the discount settings screen for the one tapped. init posts
 * GetPlaceList, and ObjectMessage turns each Data entry's nested Place object into a
 * DiscountSettingBean before building the list adapter from them. Tapping a row stores that
 * place's ID in UserInfo and also passes it as "PlaceID" to NewDiscountSettingTwoActivity.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.DiscountSettingBean;
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.NewDiscountSettingAdapter;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_newdiscount_setting)
public class NewDiscountSettingActivity extends  BaseActivity  {

    @ViewInject(R.id.listView)
    private ListView listView;
    private ErrorBean error;
    private NewDiscountSettingAdapter  discountSettingAdapter;
    private ArrayList<DiscountSettingBean>  list;
    /**
     * Request code handed to HttpPost and matched against message.what.
     */
    private final static int SHOP=1;
    @Override
    protected void init(Bundle savedInstanceState) {
         setTitle(getResources().getString(R.string.pre_settings));
        placeList();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void ObjectMessage(Message message) {
        Gson gson=new Gson();
        String json = null;
        switch (message.what){
            case SHOP:
                json = (String) message.obj;
                // The reply is first read as an ErrorBean only for its MsgID; any non-zero MsgID
                // is taken to carry data, and the server message is shown either way.
                error = gson.fromJson(json, ErrorBean.class);
                MsgTextUtil.getInstance(myApplication).showText(message);
                if (error.getMsgID() != 0) {
                    try {
                        JSONObject object=new JSONObject(json);
                        JSONArray jsonArray=object.getJSONArray("Data");
                        // A fresh list is built for each reply, so earlier entries never carry
                        // over.
                        list=new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DiscountSettingBean bean=new DiscountSettingBean();
                            JSONObject object1=jsonArray.getJSONObject(i);
                            JSONObject object2=object1.getJSONObject("Place");
                            bean.setID(object2.getString("ID"));
                            bean.setName(object2.getString("Name"));
                            // Only Address passes through Util.setEmpty; a missing key throws
                            // JSONException, and then the list is not shown at all.
                            bean.setAddress(Util.setEmpty(object2.getString("Address")));
                            bean.setMachineCount(object2.getString("MachineCount"));
                            list.add(bean);
                        }
                        initListView(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

        }
    }
    private void  initListView(ArrayList<DiscountSettingBean> list){
        // A new adapter is created on each reply and replaces the previous one.
        discountSettingAdapter=new NewDiscountSettingAdapter(mContext);
        listView.setAdapter(discountSettingAdapter);
        discountSettingAdapter.setList(list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle=new Bundle();
                // The clicked index maps straight into the list passed to this method.
                UserInfo.getInstance().setPlaceID(list.get(i).getID());
                bundle.putString("PlaceID", list.get(i).getID());
                Util.goActivity( NewDiscountSettingActivity.this,NewDiscountSettingTwoActivity.class,bundle,false);
            }
        });
    }
    private void placeList(){
        HashMap<String, String> map=new HashMap<>();
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        // Sends only the user's credentials and asks for all of their places.
        HttpPost("GetPlaceList", map, SHOP);
    }
}
