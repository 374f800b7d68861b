/*
 * Shows gift consumption details: a header from a TodayStatisticBean passed in the extras, and a
 * list of machine rows from the server. init sends a PostMachinedetails request and attaches an
 * empty adapter. ObjectMessage parses Data.machineData.rows with Gson into GiftConsumeBean objects
 * and gives them to the adapter.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.GiftConsumeBean;
import pickerview.bigkoo.com.otoappsv.bean.TodayStatisticBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.adapter.GiftCunsumeAdapter;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;

/**
 * 礼品消耗详情
 *
 */
@ContentView(R.layout.activity_gift_consume)
public class GiftConsumeActivity extends BaseActivity {
	@ViewInject(R.id.count)
	private TextView count;
	@ViewInject(R.id.money)
	private TextView money;

	/**
	 * Request code for the machine-details call, matched in ObjectMessage.
	 */
	private final int PostMachinedetails = 520;

	@ViewInject(R.id.listView)
	private ListView listView;
	private TodayStatisticBean todayStatisticBean;
	private ArrayList<GiftConsumeBean> list = null;
	private GiftCunsumeAdapter giftCunsumeAdapter = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitle("礼品消耗详情");
		// ObjectMessage writes into giftCunsumeAdapter, so the adapter must exist before any reply
		// is handled.
		requestListViewData();
		giftCunsumeAdapter = new GiftCunsumeAdapter(mContext);
		listView.setAdapter(giftCunsumeAdapter);
		// Any failure reading the extras, such as a missing bundle or a null bean, is only printed
		// and leaves the count and amount text unset.
		try {
			todayStatisticBean = (TodayStatisticBean) getIntent().getExtras()
					.getSerializable("data_myconstants");
			// Concatenating with an empty string turns the getLp_s value into text for setText.
			count.setText("" + todayStatisticBean.getLp_s());
			money.setText(todayStatisticBean.getProductSalePrice() + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void ObjectMessage(Message msg) {
		Gson gson = new Gson();
		JSONObject json = null;
		// If the reply is not valid JSON, json stays null. The getJSONObject call below then
		// throws, and that is caught to show the data-error toast.
		try {
			json = new JSONObject((String) msg.obj);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		switch (msg.what) {
			case PostMachinedetails:
				try {
					JSONArray js = json.getJSONObject("Data").getJSONObject(
							"machineData").getJSONArray("rows");

					list = gson.fromJson(js.toString(),
							new TypeToken<ArrayList<GiftConsumeBean>>() {
							}.getType());
					giftCunsumeAdapter.setList(list);

					MsgTextUtil.getInstance(myApplication).showText(msg);
				} catch (Exception e) {
					SToast("服务器返回数据错误");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 加载数据
	 *
	 */
	private void requestListViewData() {

		HashMap<String, String> mapParams = new HashMap<>();
		mapParams.put("UserNumber", UserInfo.getInstance().getUserNumber());
		mapParams.put("UserPassword", UserInfo.getInstance().getUserPassword());
		// The date range, page 1 and 10 rows are fixed in the request, and the name filter is
		// empty.
		mapParams.put("StartDate", "2015-10-25 00:00:00");
		mapParams.put("EndDate", "2015-11-25 23:59:59");
		mapParams.put("Page", "1");
		mapParams.put("Rows", "10");
		mapParams.put("NumberOrName", "");
		HttpPost("PostMachinedetails", mapParams, PostMachinedetails);
	}

}
