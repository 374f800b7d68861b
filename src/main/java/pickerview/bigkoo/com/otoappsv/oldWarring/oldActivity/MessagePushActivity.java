/*
 * Shows the signed-in user's pushed messages in a list that supports pull-to-refresh and
 * load-more. onCreate binds the adapter to the shared list and sends a mark-as-read request if the
 * intent carries extras. It then requests page 1. GetMsgList posts the page request, and its
 * response handler either replaces or appends to the list, depending on the what field set by
 * onRefresh or onLoad, then tells the adapter to redraw. The same MsgID value is sent with the
 * mark-read request and with every list request.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.HttpConnectionUtil;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ResponseHandler;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter.MessagePushItmeAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.MessagePushVO;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/***
 * 信息推送类
 */
public class MessagePushActivity extends MyBaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private AutoListView listView;
	/**
	 * Records which gesture started the latest request: 0 for pull-down refresh, 1 for load-more.
	 * The response handler reads this field, not the flag argument, and its default of 0 makes the
	 * first load from onCreate replace the list.
	 */
	private int what;
	MessagePushItmeAdapter adapter = null;
	/**
	 * Backing list shared by reference with the adapter; it is changed only inside the list
	 * response handler, which then calls notifyDataSetChanged.
	 */
	List<MessagePushVO> list = new ArrayList<MessagePushVO>();
	private int PageIndex = 1;//加载页码
	/**
	 * Stays null unless the intent has extras; whatever it holds is also sent as a parameter on
	 * every list request.
	 */
	private String MsgID=null;//记录进页面的信息ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_push);
		setTitle("我的信息");
		listView = (AutoListView) findViewById(R.id.alvMsgList);
		adapter = new MessagePushItmeAdapter(MessagePushActivity.this, list);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		
		// 获取从别的地方传过来的文本消息，设置其为已阅读
		Bundle bundle=getIntent().getExtras();
		// The mark-read request goes out only when the intent carries extras; getString returns
		// null if the MsgID key is absent.
		if(bundle!=null){
			MsgID=bundle.getString("MsgID");
			 IsMsgPushRead();
	       
		}
		//更新消息列表
		GetMsgList(0);
	}
	
	/***
	 * 更新消息列表
	 * @param flag 刷新类型标志
	 */
	private void GetMsgList(final int flag) {
			
		// Flag 0 restarts at page 1 and flag 1 moves to the next page, so after two loads PageIndex
		// is 3. Any other flag re-requests the current page.
		switch (flag) {
		case 0:
			PageIndex = 1;
			break;
		case 1:
			PageIndex++;
			break;
		default:
			break;
		}
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
		param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));	
		param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));	
		param.add(new BasicNameValuePair("Page", String.valueOf(PageIndex)));
		param.add(new BasicNameValuePair("Rows", String.valueOf(pageCount)));	
		param.add(new BasicNameValuePair("MsgID",MsgID));
		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostGetMessagePushList",
				param, new ResponseHandler() {
					@Override
					protected void handleResponse(Message msg) {
						String responseText = (String) msg.getData().get(
								"responseText");
						try {
							JSONObject jsobj = new JSONObject(responseText);
							String strJson=jsobj.getJSONArray("Data").toString();
							Gson gson = new Gson();
							// This local rows is the page of parsed items.
							List<MessagePushVO> rows = gson
									.fromJson(
											strJson,
											new TypeToken<List<MessagePushVO>>() {}.getType());				
							// Case 0 ends the refresh indicator and replaces the whole list with
							// this page; case 1 ends the load-more indicator and appends, so a
							// refresh followed by two loads shows pages 1 to 3 in order.
							switch (what) {
							case 0:
								listView.onRefreshComplete();
								list.clear();
								list.addAll(rows);
								break;
							case 1:
								listView.onLoadComplete();
								list.addAll(rows);
								break;
							default:
								break;
							}
							// Hands the list view the number of items parsed from this page.
							listView.setResultSize(rows.size());
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, this, "");
	}
	
	/**
	 * 将该信息设置为已阅读
	 */
	private void IsMsgPushRead(){
		List<NameValuePair> param = new ArrayList<NameValuePair>();		
		param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
		param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));	
		param.add(new BasicNameValuePair("UserCode", UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("MsgID",MsgID));
		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostEditMessagePushEntry", param,
				new ResponseHandler() {
					@Override
					protected void handleResponse(Message msg) {
						String responseText = (String) msg.getData().get(
								"responseText");
						try {
							JSONObject jsobj = new JSONObject(responseText);
						    // The result code is read from the response's MsgID key; only the
						    // value 1 logs success, and a missing key throws into the catch below.
						    int resultID=jsobj.getInt("MsgID");
						    if(resultID==1){
						    	Log.d("TAG", "置已阅成功");
						    }
						    Log.d("TGA", responseText);
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				}, this, "");

		
	}
	
	
    /**
     * 上拉加载触发函数
     */
	@Override
	public void onLoad() {
		// what must be set before the request so that its response appends instead of replacing.
		what=1;
		GetMsgList(1);
	}
	
	 /**
     * 下拉加载触发函数
     */

	@Override
	public void onRefresh() {
	    what=0;
	    GetMsgList(0);
	}


}
