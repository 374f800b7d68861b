/*
 * Shows the user's withdrawal records in a paged list that supports pull-to-refresh and load-more.
 * recode posts the credentials, the current pageIndex and the page size to "PostUnionPayOrder".
 * ObjectMessage parses the "UnionPayOrder" array from the reply's "Data" object. On page 1 it
 * replaces the adapter's rows; on later pages it appends them. onRefresh and onLoad both go
 * through bindData, which sets pageIndex before sending the request again.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.RecordBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * 提现记录
 *
 */
@ContentView(R.layout.activity_record)
public class RecordActivity extends BaseActivity implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

	@ViewInject(R.id.record_list)
	private AutoListView record;

	private ArrayList<RecordBean> list;
	private MyAdapter mAdapter;
	private static final int TIXIAN = 1;

	/**
	 * 1-based page number sent as "Page"; it is reset to 1 by a refresh and raised by 1 for each
	 * load-more.
	 */
	private int pageIndex = 1;

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitle(R.string.mentioned_record);
		recode();
		mAdapter = new MyAdapter(this);
		record.setAdapter(mAdapter);
		record.setOnLoadListener(this);
		record.setOnRefreshListener(this);
		record.setDividerHeight(1);
	}

	@Override
	protected void ObjectMessage(Message msg) {
		String json = null;
		JSONObject data;
		switch (msg.what) {
			case TIXIAN :
				json = (String) msg.obj;
				LogUtils.d("**********" + json);
				try {
					data = new JSONObject(json).getJSONObject("Data");
					Gson gson = new Gson();
					// The order array is stored as a JSON string inside "Data" and parsed as a
					// list of RecordBean.
					list = gson.fromJson(data.getString("UnionPayOrder"), new TypeToken<ArrayList<RecordBean>>() {
					}.getType());
					// A null order array is an empty page.
					if (list == null) {
						list = new ArrayList<RecordBean>();
					}

					// pageIndex tells the reply apart: page 2 or later appends and ends the
					// load-more state, while page 1 replaces the rows and ends the refresh state.
					if (pageIndex > 1) {
						mAdapter.addList(list);
						record.onLoadComplete();
					} else {
						mAdapter.setList(list);
						record.onRefreshComplete();
					}
					// Gives the list view the number of rows in this page only, not the running
					// total.
					record.setResultSize(list.size());

					if (list == null || list.size() == 0) {
						// An empty page shows the no-data toast, including a load-more past the
						// last page.
						SToast(getResources().getString(R.string.no_data));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}

	}

	/**
	 * 获取提现记录
	 */
	private void recode() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserNumber", UserInfo.getInstance().getUserNumber());
		map.put("UserPassword", UserInfo.getInstance().getUserPassword());
		map.put("Page", String.valueOf(pageIndex));
		// Rows per page comes from ActionURL.PAGE_COUNT, so a page of that size means more pages
		// may follow.
		map.put("Rows", String.valueOf(ActionURL.PAGE_COUNT));

		HttpPostWitoutDialog("PostUnionPayOrder", map, TIXIAN);
	}

	/**
	 * 适配器
	 *
	 */
	private class MyAdapter extends MyBaseAdapter<RecordBean> {

		public MyAdapter(Context c) {
			super(c);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 观察convertView随ListView滚动情况
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_record_list, null);
				holder.record_name = (TextView) convertView.findViewById(R.id.record_name);
				holder.record_money = (TextView) convertView.findViewById(R.id.record_money);
				holder.record_status = (TextView) convertView.findViewById(R.id.record_status);
				holder.record_time = (TextView) convertView.findViewById(R.id.record_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.record_name.setText(list.get(position).getCMBCRTBNK());
			holder.record_money.setText(list.get(position).getAmount() + getResources().getString(R.string.main_yuan));
			// A date with a "T" between date and time is made space-separated first so it matches
			// the "yyyy-MM-dd HH:mm:ss" pattern given to Util.convertDate.
			holder.record_time.setText(
					Util.convertDate(list.get(position).getDate().replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
			// Status codes 0 to 4 map in order to the strings record1 to record5; any other value
			// sets no status text.
			int type = list.get(position).getStatus();
			if (type == 0) {
				holder.record_status.setText(mContext.getResources().getString(R.string.record1));
			} else if (type == 1) {
				holder.record_status.setText(mContext.getResources().getString(R.string.record2));
			} else if (type == 2) {
				holder.record_status.setText(mContext.getResources().getString(R.string.record3));
			} else if (type == 3) {
				holder.record_status.setText(mContext.getResources().getString(R.string.record4));
			} else if (type == 4) {
				holder.record_status.setText(mContext.getResources().getString(R.string.record5));
			}
			return convertView;
		}
	}

	public final class ViewHolder {

		public TextView record_name;
		public TextView record_money;
		public TextView record_status;
		public TextView record_time;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 0: 刷新, 1: 加载更多
	 */
	private void bindData(int loadType) {
		// From page 1, a load-more requests page 2, and a refresh from page 3 requests page 1
		// again; any other loadType keeps pageIndex and just repeats the request.
		switch (loadType) {
			case 0 :
				pageIndex = 1;
				break;

			case 1 :
				pageIndex++;
				break;
		}
		recode();
	}

	@Override
	public void onLoad() {
		bindData(1);
	}

	@Override
	public void onRefresh() {
		bindData(0);
	}
}
