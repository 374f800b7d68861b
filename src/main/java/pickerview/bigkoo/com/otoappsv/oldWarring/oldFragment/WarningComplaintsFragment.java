/*
 * Shows a paged, pull-to-refresh list of complaint records for a date window and lets the user
 * dial a row's numbers, open its detail screen, or run automatic handling. onRefresh resets to
 * page 1 with PageType 0, and onLoad moves to the next page with PageType 1. The shared handler
 * reads PageType to decide whether the returned rows replace the list or are appended to it.
 * Automatic handling chains two server calls: a recent-pay-order check and, if that is accepted, a
 * status edit followed by a refresh. A refresh also runs on every resume and whenever a started
 * screen returns RESULT_OK.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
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
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.common;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity.WarningComplaintsInfoActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter.WarningComplaintsAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.WarningComplaintsVO;
import pickerview.bigkoo.com.otoappsv.utils.ListItemClickHelp;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

public class WarningComplaintsFragment extends Fragment implements View.OnClickListener,AutoListView.OnRefreshListener, AutoListView.OnLoadListener,ListItemClickHelp{
	
	private AutoListView listView;
	MyBaseActivity baseActivity;

	/**
	 * The adapter holds this same list instance, so it is only changed in place (clear/addAll) and
	 * then followed by notifyDataSetChanged; assigning a new list would leave the adapter showing
	 * the old one.
	 */
	private List<WarningComplaintsVO> list=new ArrayList<WarningComplaintsVO>();
	private WarningComplaintsAdapter adapter;
	Context myContext;
	
	/**
	 * PageIndex is the 1-based page sent as "Page". PageType tells the shared handler whether to
	 * replace the rows (0) or append them (1).
	 */
	private int PageIndex=1;//加载数据行
	private int PageType=0;//0刷新，1加载
	
	/**
	 * Both dates are computed once, when the fragment object is created, from that moment's date
	 * (the start uses an offset of 15), so the query window stays fixed for the fragment's
	 * lifetime.
	 */
	String sDate=common.getBeforeDate(new Date(),15);
	String eDate=common.getDateToString(new Date());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.warning_complaints, container, false);
		myContext=inflater.getContext();
		// The host activity must be a MyBaseActivity, because its dialog helpers and finish are
		// used later; any other host fails here with a ClassCastException.
		baseActivity=(MyBaseActivity) myContext;
		myContext=inflater.getContext();
		baseActivity=(MyBaseActivity) myContext;
		listView=(AutoListView) view.findViewById(R.id.wc_listview);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);  //隐藏滚动条
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		
		// Passing this as ListItemClickHelp lets row widgets report taps through onClick(item,
		// widget, position, which).
		adapter=new WarningComplaintsAdapter(myContext, list,this);
		listView.setAdapter(adapter);
		list.clear();
		initDate();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first display this runs after the load started from onCreateView, so two requests for
		// page 1 are sent.
		onRefresh();
	}
	

	private void initDate(){
		loadData(0);
	}
	
	/**
	 * Expects Data.rows to hold an array. Parsing finishes before the list is touched, so a bad or
	 * missing response leaves the rows as they were, stops the indicator and shows a toast.
	 */
	ResponseHandler handler=new ResponseHandler() {
		
		@Override
		protected void handleResponse(Message msg) {
			String responseText = (String) msg.getData().get("responseText");
			LogUtils.d("申诉 === "+responseText);
			
			Gson gson = new Gson();						
			try {
				// The whole response is parsed before the list or the indicators are touched, so a
				// parse failure jumps to the catch with the current rows intact.
				String mac=new JSONObject(responseText).getJSONObject("Data").getJSONArray("rows").toString();
				List<WarningComplaintsVO> CurList =gson.fromJson(mac,new TypeToken<List<WarningComplaintsVO>>(){}.getType());

				// Example: a refresh sets PageType 0, so page 1 replaces the rows. A following
				// onLoad sets PageIndex 2 and PageType 1, and a full page 2 is then appended after
				// the first page's rows.
				if(PageType==0){
					listView.onRefreshComplete();
					list.clear();
				}else{
					listView.onLoadComplete();
				}
				
				list.addAll(CurList);
				adapter.notifyDataSetChanged();
				// Only the size of this page is passed, not the running total in list.
				listView.setResultSize(CurList.size());
							
			} catch (Exception e) {
				if(PageType==0){
					listView.onRefreshComplete();
				}else{
					listView.onLoadComplete();
				}
				listView.setResultSize(0);
				adapter.notifyDataSetChanged();
				Toast.makeText(myContext, "加载数据异常",Toast.LENGTH_LONG).show();
				}
		}
	};
	
	private final int LOAD=0x14d;
	private void loadData(int cwhat){
		// The form carries the user and app credentials, the current PageIndex, a page size of
		// ActionURL.PAGE_COUNT, Status 0, the fixed date window and an empty search term. The
		// reply always goes to the shared handler above.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("UserNumber",UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("AppNumber", "200003A"));
		param.add(new BasicNameValuePair("AppPassword",ActionURL.AppPassword));
		param.add(new BasicNameValuePair("Page", String.valueOf(this.PageIndex)));
		param.add(new BasicNameValuePair("Rows", String.valueOf(ActionURL.PAGE_COUNT)));
		param.add(new BasicNameValuePair("Status", "0"));
		param.add(new BasicNameValuePair("StartDate", sDate));
		param.add(new BasicNameValuePair("EndDate", eDate));
		param.add(new BasicNameValuePair("NumberOrName", ""));
		
		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "GetComplaintData", param, handler,baseActivity,"申诉处理");
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			baseActivity.setResult(Activity.RESULT_CANCELED);
			baseActivity.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Page and mode are both set before the request, because the handler reads PageType when
		// the reply arrives.
		this.PageIndex=1; 
		this.PageType=0; 
		loadData(0);
	}

	@Override
	public void onLoad() {
		// The index advances before the request is sent, so the next page is requested.
		this.PageIndex++; 
		this.PageType=1; 
		loadData(1);
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		// position indexes list directly, with no header offset.
		int index=position;
		switch (which) {
		case R.id.llWCBranchTel:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent intent1 =new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+list.get(position).getBranchTel()));  
			startActivityForResult(intent1, 0);
			break;
		case R.id.llCompTel:
			Intent intent2 =new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+list.get(position).getTelePhone()));  
			startActivityForResult(intent2, 0);
			break;
		case R.id.llAdverbs://图标
			toWCInfo(position);
			break;
		case R.id.llAuto:
			// The progress dialog is closed in updateStatus's finally block, just before the
			// manual-handling prompt, or when the check fails.
			baseActivity.showDialog(null, "正在处理请稍候...");
			autoCompl(index);
			break;
		default:
			break;
		}		
	}
	
	public void toWCInfo(int position){
		Intent intent=new Intent();
		intent.setClass(myContext,WarningComplaintsInfoActivity.class);
		// The selected row object travels as a Serializable extra under "wcvo". Request code 0
		// leads onActivityResult to refresh when the screen returns RESULT_OK.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundel=new Bundle();
		bundel.putSerializable("wcvo", this.list.get(position));
		intent.putExtras(bundel);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 自动处理
	 * @param index
	 */
	public void autoCompl(final int index){
	    List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("UserNumber",UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("AppNumber", "200003A"));
		param.add(new BasicNameValuePair("AppPassword",ActionURL.AppPassword));
		// index is read against list at send time and again inside the callbacks, so it points at
		// whatever row sits there when the reply arrives.
		param.add(new BasicNameValuePair("ComplaintID", list.get(index).getID()));

		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostGetRecentPayOrder", param, new ResponseHandler() {
			
			@Override
			protected void handleResponse(Message msg) {
				String responseText = (String) msg.getData().get("responseText");
				LogUtils.d(responseText);

				try {
					JSONObject json=new JSONObject(responseText);
					
					// MsgID 1 with IsAccept true goes on to updateStatus and leaves the progress
					// dialog open. MsgID 1 with IsAccept false closes the dialog and offers the
					// detail screen. Any other MsgID closes the dialog and shows the server's
					// MsgText.
					if(json.getInt("MsgID")==1){
						
						if(json.getBoolean("IsAccept")){
							updateStatus(index);
						}else{
							baseActivity.dismissDialog();
							new AlertDialog.Builder(baseActivity, AlertDialog.THEME_HOLO_LIGHT)
							.setMessage("此申诉单有异常需手动处理？")
							.setPositiveButton("手动处理", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,int which) {
									toWCInfo(index);								
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.show();
						}
					
					}else{
						listView.setResultSize(0);
						baseActivity.dismissDialog();
						ToastUtils.showToast(baseActivity, json.getString("MsgText"));
					}
					
				} catch (JSONException e) {
					// A reply that is not valid JSON, or lacks these keys, only closes the dialog;
					// no message is shown.
					listView.setResultSize(0);
					baseActivity.dismissDialog();
					e.printStackTrace();
				}
			}
		},baseActivity,"申诉处理");
	}
	
	/**
	 * 更新状态
	 * @param index
	 */
	private void updateStatus(int index){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("UserNumber",UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("AppNumber", "200003A"));
		param.add(new BasicNameValuePair("AppPassword",ActionURL.AppPassword));
		// The edit request sends the row's ID with Status 1 and a fixed result text saying the
		// refund was made automatically.
		param.add(new BasicNameValuePair("ID", list.get(index).getID()));
		param.add(new BasicNameValuePair("Status", "1"));
		param.add(new BasicNameValuePair("AcceptCauseResult", "系统已自动退款"));

		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostEditComplaint", param, new ResponseHandler() {
			
			@Override
			protected void handleResponse(Message msg) {
				String responseText = (String) msg.getData().get("responseText");
				LogUtils.d(responseText);
				
				try {
					JSONObject json=new JSONObject(responseText);	
					
					if(json.getInt("MsgID")==1){
						//更新成功刷新
						onRefresh();
						ToastUtils.showToast(baseActivity, "处理成功");
					}else{
						ToastUtils.showToast(baseActivity, json.getString("MsgText"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Running in finally closes the dialog opened in onClick on every path,
					// including a JSON failure.
					baseActivity.dismissDialog();
				}
			}
		},baseActivity,"申诉处理");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code qualifies; only the result code is checked.
		if(resultCode==Activity.RESULT_OK){
			onRefresh();
		}
	}
	
	
	
	
}
