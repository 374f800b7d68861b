/*
 * Lists the user's placement addresses and lets each one be added, edited or deleted. putAddress
 * posts the stored user number and password to "GetPlaceList", and ObjectMessage receives the
 * reply under the ADDRESS code. The reply's "Data" array is parsed into the shared list field,
 * which MyAdapter reads for every row and every button click. A confirmed delete posts
 * "PostCurPlaceDelete", and a success reply reloads the whole list through putAddress. The list is
 * also reloaded whenever the activity restarts, so changes made on AddAddressActivity show on
 * return.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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
import pickerview.bigkoo.com.otoappsv.bean.ErrorBean;
import pickerview.bigkoo.com.otoappsv.bean.PutAddressListBean;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 投放地址
 */
@ContentView(R.layout.activity_putaddress)
public class PutAddressActivity extends BaseActivity {

	@ViewInject(R.id.address_list)
	private ListView lv;

	@ViewInject(R.id.address_add)
	private Button add;

	private MyAdapter mAdapter;

	private ArrayList<PutAddressListBean> list;
	/**
	 * Request codes passed to HttpPost; ObjectMessage tells the load and delete replies apart by
	 * this value in msg.what.
	 */
	private final int ADDRESS = 1;
	private final int DELETE = 2;

	/**
	 * Only the add button is handled here; the per-row edit and delete buttons get their own
	 * listeners in MyAdapter.getView.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
			case R.id.address_add :
				bundle = new Bundle();
				// "NEW" tells AddAddressActivity to start a blank entry, unlike the "EDIT" bundle
				// built for a row.
				bundle.putString("CODE", "NEW");
				Util.goActivity(PutAddressActivity.this, AddAddressActivity.class, bundle, false);
				break;
			default :
				break;

		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitle(R.string.put_address);
		putAddress();
	}

	@Override
	protected void ObjectMessage(Message msg) {
		String json = null;
		Gson gson = null;
		ErrorBean errorBean = null;
		JSONArray data = null;
		JSONObject data2 = null;
		switch (msg.what) {
			case ADDRESS :
				json = (String) msg.obj;
				LogUtils.d(json);
				try {
					gson = new Gson();
					errorBean = gson.fromJson(json, ErrorBean.class);
					// A MsgID of 1 marks success; on any other value the previous list is kept and
					// only the server message is shown.
					if (errorBean.getMsgID() == 1) {
						data = new JSONObject(json).getJSONArray("Data");
						// The list is replaced before parsing, so if element 3 of 3 lacks "Name",
						// getString throws and the two parsed rows still show.
						list = new ArrayList<PutAddressListBean>();

						for (int i = 0; i < data.length(); i++) {
							PutAddressListBean bean = new PutAddressListBean();
							// Every field comes from the nested "Place" object of each element,
							// not from the element itself.
							data2 = data.getJSONObject(i).getJSONObject("Place");
							bean.setID(data2.getString("ID"));
							bean.setNumber(data2.getString("Number"));
							bean.setName(data2.getString("Name"));
							bean.setAddress(data2.getString("Address"));
							bean.setPlaceClassID(data2.getString("PlaceClassID"));
							bean.setPlaceClassName(data2.getString("PlaceClassName"));
							bean.setMachineCount(data2.getString("MachineCount"));
							list.add(bean);
						}
						// Guards the debug log so an empty "Data" array does not cause get(0) to
						// throw.
						if (!list.isEmpty()) {
							LogUtils.d("diangming==========" + list.get(0).getPlaceClassName());
						}
					} else {
						MsgTextUtil.getInstance(myApplication).showText(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A fresh adapter is set after every load, even after a failure or a JSON error,
				// so the view always matches the current list field.
				mAdapter = new MyAdapter(PutAddressActivity.this);
				lv.setAdapter(mAdapter);
				break;
			case DELETE :
				json = (String) msg.obj;
				LogUtils.d(json);
				gson = new Gson();
				errorBean = gson.fromJson(json, ErrorBean.class);
				MsgTextUtil.getInstance(myApplication).showText(msg);
				// On success the list is fetched again rather than removing the row locally, so
				// the screen reflects the server's state.
				if (errorBean.getMsgID() == 1) {
					putAddress();
				} else {
					MsgTextUtil.getInstance(myApplication).showText(msg);
				}
				break;
		}

	}

	/**
	 * 查询投放地址
	 */
	private void putAddress() {
		// The same credentials from UserInfo are sent with every request in this screen.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserNumber", UserInfo.getInstance().getUserNumber());

		map.put("UserPassword", UserInfo.getInstance().getUserPassword());

		HttpPost("GetPlaceList", map, ADDRESS);
	}

	@Override
	protected void onRestart() {
		LogUtils.d("++++++++++++");
		// Runs on each return from a stopped state, such as coming back from the add or edit
		// screen, so the list is reloaded.
		putAddress();
		super.onRestart();
	}

	/**
	 * 适配器
	 *
	 */
	private class MyAdapter extends BaseAdapter {
		private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
		private LayoutInflater mInflater;

		/**
		 * Rows are read straight from the activity's list field, so the adapter holds no copy of
		 * its own.
		 */
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Before the first reply arrives list is null, and the adapter reports zero rows
			// instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 观察convertView随ListView滚动情况
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_putaddress_list, null);
				holder.address_shop = (TextView) convertView.findViewById(R.id.address_shop);
				holder.address_address = (TextView) convertView.findViewById(R.id.address_address);
				holder.address_type = (TextView) convertView.findViewById(R.id.address_type);

				holder.address_count = (TextView) convertView.findViewById(R.id.address_count);
				holder.address_edit = (Button) convertView.findViewById(R.id.address_edit);
				holder.address_del = (Button) convertView.findViewById(R.id.address_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.address_shop.setText(list.get(position).getName());

			holder.address_address.setText(Util.setEmpty(list.get(position).getAddress()));
			holder.address_type.setText(list.get(position).getPlaceClassName());

			// A null machine count shows as "0" followed by the unit string, e.g. "0" plus
			// R.string.main_tai.
			if (list.get(position).getMachineCount() == null) {
				holder.address_count.setText("0" + getResources().getString(R.string.main_tai));
			} else {
				holder.address_count.setText(list.get(position).getMachineCount()
						+ getResources().getString(R.string.main_tai));
			}

			// Listeners are set on every bind, not only when the view is inflated, so a recycled
			// row acts on its current position.
			holder.address_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Values are read from the list when the button is clicked, and "EDIT" makes
					// AddAddressActivity work on this existing place.
					bundle.putString("ID", list.get(position).getID());
					bundle.putString("Number", list.get(position).getNumber());
					bundle.putString("PlaceClassID", list.get(position).getPlaceClassID());
					bundle.putString("CODE", "EDIT");
					bundle.putString("Name", list.get(position).getName());
					bundle.putString("Address", list.get(position).getAddress());
					bundle.putString("PlaceClassName", list.get(position).getPlaceClassName());
					Util.goActivity(PutAddressActivity.this, AddAddressActivity.class, bundle, false);
				}
			});

			holder.address_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtils.d("点击" + position);
					AlertDialogUtils dialog = new AlertDialogUtils(mContext).builder();
					dialog.setTitle(getResources().getString(R.string.dialog_title));
					dialog.setMsg(getResources().getString(R.string.dialog_msg));
					dialog.setNegativeButton(getResources().getString(R.string.dialog_neg), new View.OnClickListener() {

								// The cancel button takes no action of its own.
								@Override
								public void onClick(View v) {

								}
							});
					dialog.setPositiveButton(getResources().getString(R.string.dialog_pos), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("UserNumber", UserInfo.getInstance().getUserNumber());
									map.put("UserPassword", UserInfo.getInstance().getUserPassword());
									// The place is identified by the row's ID, taken from the
									// position this row was bound to.
									map.put("PlaceID", list.get(position).getID());
									HttpPost("PostCurPlaceDelete", map, DELETE);
								}
							});
					dialog.show();

				}
			});
			return convertView;
		}
	}

	public final class ViewHolder {

		public TextView address_shop;
		public TextView address_address;
		public TextView address_type;
		public TextView address_count;
		public Button address_edit;
		public Button address_del;
	}
}
