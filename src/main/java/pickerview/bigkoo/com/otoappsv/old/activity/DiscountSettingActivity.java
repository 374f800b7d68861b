/*
 * Loads the signed-in user's place list and lets the user pick a place to edit its discounts.
 * placeList posts the stored user number and password to GetPlaceList with request code SHOP.
 * ObjectMessage copies each entry's Place object into a DiscountSettingBean and passes the list to
 * initListView. A row tap stores the place ID in the static PlaceID and opens
 * DiscountSettingTwoActivity with the name, address and machine count in a Bundle.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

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
import pickerview.bigkoo.com.otoappsv.old.adapter.DiscountSettingAdapter;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

@ContentView(R.layout.activity_discount_setting)
public class DiscountSettingActivity extends BaseActivity {
	/**
	 * Request code passed to HttpPost and matched against msg.what to route the place-list reply.
	 */
	private static final int SHOP=1;
	/*listView*/
	@ViewInject(R.id.listView)
	private ListView listView;
	//Listview的适配器
	private DiscountSettingAdapter discountSettingAdapter;
	private ArrayList<DiscountSettingBean> list;
	private ErrorBean error;
	/**
	 * Set on each row tap and not sent in the Bundle; because it is static, it keeps the last
	 * chosen place across instances.
	 */
	public static String PlaceID;
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitle(getResources().getString(R.string.pre_settings));
		placeList();
	}

	@Override
	protected void ObjectMessage(Message msg) {
		Gson gson=new Gson();
		switch (msg.what) {
			case SHOP:
				String response_shop=(String) msg.obj;
				error=gson.fromJson(response_shop, ErrorBean.class);
				// The server message is shown before the MsgID check, so it appears whether or not
				// rows are parsed.
				MsgTextUtil.getInstance(myApplication).showText(msg);
				// Rows are read only when MsgID is non-zero; with a zero MsgID the list and
				// adapter stay as they were.
				if(error.getMsgID()!=0){
					try {
						JSONObject response=new JSONObject(response_shop);
						JSONArray shop_data=response.getJSONArray("Data");
						list=new ArrayList<DiscountSettingBean>();
						DiscountSettingBean bean;
						for(int i=0;i<shop_data.length();i++){
							bean =new DiscountSettingBean();
							// Each Data element wraps its fields in a nested Place object. A
							// missing key throws JSONException, which drops the whole list and
							// leaves the view unchanged.
							JSONObject per_place=shop_data.getJSONObject(i).getJSONObject("Place");
							bean.setID(per_place.getString("ID"));
							bean.setName(per_place.getString("Name"));
							bean.setAddress(Util.setEmpty(per_place.getString("Address")));
							bean.setMachineCount(per_place.getString("MachineCount"));
							list.add(bean);
						}
						if(!list.isEmpty()){
							LogUtils.d("diangming=========="+list.get(0).getAddress());
						}
						initListView(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a new adapter on every reply. The listener captures this same list, so arg2, the
	 * tapped position, indexes the rows the adapter shows.
	 */
	private void  initListView(final ArrayList<DiscountSettingBean> list){
		discountSettingAdapter=new DiscountSettingAdapter(mContext);
		listView.setAdapter(discountSettingAdapter);
		discountSettingAdapter.setList(list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Bundle b = new Bundle();
				b.putString("name", list.get(arg2).getName());
				b.putString("address", list.get(arg2).getAddress());
				b.putString("count", list.get(arg2).getMachineCount());
				PlaceID=list.get(arg2).getID();
				Util.goActivity(DiscountSettingActivity.this,
						DiscountSettingTwoActivity.class,b,false);
			}
		});
	}
	//获取场所列表
	private void placeList(){
		HashMap<String,String> maps=new HashMap<String, String>();
		maps.put("UserNumber", UserInfo.getInstance().getUserNumber());
		maps.put("UserPassword", UserInfo.getInstance().getUserPassword());
		HttpPost("GetPlaceList",maps,SHOP);
	}
}
