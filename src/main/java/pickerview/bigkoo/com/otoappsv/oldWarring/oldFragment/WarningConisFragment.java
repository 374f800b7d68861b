/*
 * Shows the machines returned by GetWarningMachine as a single unpaged list, reloaded on create,
 * on resume, on pull-to-refresh and on return from screens started with request code 0 or
 * UPDATE_STOCK. A swipe menu item and the adapter's row buttons both open the coin update screen,
 * passing a status flag. Tapping a row opens a details screen through the static itemClick. list
 * and myContext are static, so every instance shares them, and itemClick works only after some
 * instance has run onCreateView.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.HttpConnectionUtil;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ResponseHandler;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.Activity_AddClearCoinsDetails;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.CollectionCoinsUpdateActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter.WarningMacAddCoinsAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.WarningMachine;
import pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview.SwipeMenu;
import pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview.SwipeMenuCreator;
import pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview.SwipeMenuItem;
import pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview.SwipeMenuListView;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

public class WarningConisFragment extends Fragment implements View.OnClickListener,AutoListView.OnRefreshListener, AutoListView.OnLoadListener,ListItemClickHelp{
	private SwipeMenuListView listView ;
	private WarningMacAddCoinsAdapter adapter;
	private MyBaseActivity baseActivity;
	/**
	 * The adapter holds this same static list, which the handler refills in place.
	 */
	public static List<WarningMachine> list=new ArrayList<WarningMachine>();
	private static Context myContext;
    private SwipeMenuCreator creator;
	private static final int SCANNIN_GREQUEST_CODE_ADD = 3;
	/**
	 * Request code for the coin update screen. onActivityResult reloads for it whatever the result
	 * code.
	 */
	private static final int UPDATE_STOCK=2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.warning_mac_add_coins, container, false);
		myContext=inflater.getContext();
		baseActivity=(MyBaseActivity) myContext;
		listView=(SwipeMenuListView) view.findViewById(R.id.cc_listview);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);  //隐藏滚动条
		// Only the refresh listener is registered, so onLoad is never triggered from here.
		listView.setOnRefreshListener(this);
		adapter=new WarningMacAddCoinsAdapter(myContext, list,this);
		listView.setAdapter(adapter);
		creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(myContext);
				item1.setIcon(R.drawable.msg_clear);
				item1.setTitle("清币");
				item1.setTitleSize(12);
				item1.setTitleColor(Color.WHITE);
				item1.setBackground(R.color.swipeBackground1);
				item1.setWidth(140);
				menu.addMenuItem(item1);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,int index) {
				switch (index) {
				case 0:
                     // Menu index 0 is the only item the creator adds, and it opens the update
                     // screen with status 0.
                     addCleanCoins(list.get(position), 0);
					break;
				default:
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// List view positions run one ahead of list indices. Position 0 is ignored, and
				// itemClick reads list.get(position-1); for example, tapping position 3 opens the
				// row at index 2.
				if(position!=0){
					itemClick(position);
				}
			}
		});
		initDate();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first display this follows the load already started in onCreateView, so two identical
		// requests are sent.
		loadData(0);
	}
	
	private void initDate(){
		loadData(0);
	}
	
	ResponseHandler handler=new ResponseHandler() {
		
		@Override
		protected void handleResponse(Message msg) {
			String responseText = (String) msg.getData().get("responseText");
			LogUtils.d("欠币 === "+responseText);
			
			Gson gson = new Gson();						
			try {
				// The machines are expected under Data.WarningMachine. Parsing finishes before the
				// list is cleared, so a failure leaves the old rows in place.
				String mac=new JSONObject(responseText).getJSONObject("Data").getJSONArray("WarningMachine").toString();
				List<WarningMachine> response =gson.fromJson(mac,new TypeToken<List<WarningMachine>>(){}.getType());
				list.clear();
				list.addAll(response);
				Log.e("responseCoins", responseText);
				listView.setResultSize(response.size());
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				// The dialog is closed on both the success and the failure path.
				baseActivity.dismissDialog();
				
			} catch (Exception e) {
				listView.setResultSize(0);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				baseActivity.dismissDialog();
				Toast.makeText(myContext, "加载数据异常",Toast.LENGTH_LONG).show();
				}
		}
	};
	
	private void loadData(int cwhat){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("UserNumber",UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("AppNumber", "200003A"));
		param.add(new BasicNameValuePair("AppPassword",ActionURL.AppPassword));
		// No page or date parameters are sent, so each call reloads the full list.
		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "GetWarningMachine", param, handler,baseActivity,"加币警告");
	}
	
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored, so cancelling the started screen also reloads.
		switch (requestCode) {
		case 0:
			initDate();
			break;
		case UPDATE_STOCK://清币或者扫码填数量
			initDate();
			break;
		default:
			break;
		}
	
	}

	@Override
	public void onLoad() {
		
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	private void addCleanCoins(WarningMachine mac,int status) {
		Intent intent=new Intent();
		intent.setClass(myContext,CollectionCoinsUpdateActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Extras: the control number as "ID", the total coins converted to double as "AMOUNT", the
		// name, and the status flag.
		intent.putExtra("ID", mac.getControlNumber());
		intent.putExtra("AMOUNT", (double)mac.getTotalCoins());
		intent.putExtra("NAME", mac.getName());
		intent.putExtra("STATUS", status);
		startActivityForResult(intent,UPDATE_STOCK);
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		// The btn_addCoin widget sends status 1; any other widget sends 0.
		addCleanCoins(list.get(position), which == R.id.btn_addCoin ? 1 : 0);
	}
	private void deleteItem(int position) {
		list.remove(position);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Being static, this relies on the static myContext and list set by a created instance.
	 */
	public static void itemClick(int position) {
		Intent intent=new Intent(myContext, Activity_AddClearCoinsDetails.class);
		WarningMachine row=list.get(position-1);
		Log.e("playName", String.valueOf(position)+","+row.getName());
		intent.putExtra("playName", row.getName());
		// The amount is the warning quantity minus the current total; for example, 500 and 320
		// give 180.
		intent.putExtra("amount", row.getWarningCoinQty()-row.getTotalCoins());
		intent.putExtra("date", "今天");
		intent.putExtra("controlNum", row.getControlNumber());
		intent.putExtra("position", position-1);
		// Started with startActivity, not for a result, so onActivityResult does not run on
		// return; onResume still reloads.
		myContext.startActivity(intent);//进入点位详情
	}
	
}
