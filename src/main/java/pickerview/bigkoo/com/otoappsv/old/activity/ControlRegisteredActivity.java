/*
 * Registers control boards at a chosen place. On start it asks the server for places; the first
 * returned entry is dropped, a single remaining place is taken at once, and otherwise a dialog
 * lets the user pick before the scanner opens. Each scanned number is looked up and, if it passes
 * and is not yet listed, added as a row in state 0. Rows register one at a time, either by a tap
 * or by a background thread that posts each one to the main-thread handler.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ControlRegAutoBean;
import pickerview.bigkoo.com.otoappsv.bean.PlaceList;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.old.zxing.decoding.MipcaActivityCapture;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.utils.customDialog;

@ContentView(R.layout.activity_control_registered)
public class ControlRegisteredActivity extends BaseActivity {
	private ArrayAdapter<PlaceList> spinnerAdapter;

	/**
	 * Activity request code for the scanner. GETPLACE also has the value 1, but it is a message
	 * code given to HttpPost and read back in ObjectMessage, so the two are read in different
	 * methods.
	 */
	private static final int SCANNIN_MAC_REG = 1;

	private static final int GETCONTROLKINDBYNUMBER = 2;

	/**
	 * Must stay below ROW, or the remainder taken in ObjectMessage would no longer recover it.
	 */
	private static final int POSTCREATEMACHINEBYNUMBER = 3;

	/** A registration's request code is POSTCREATEMACHINEBYNUMBER + ROW * its row index. */
	private static final int ROW = 1000;

	final int GETPLACE = 1;

	@ViewInject(value = R.id.lvConReg)
	ListView listview;

	@ViewInject(value = R.id.btnRegAll)
	Button btnRegAll;

	@ViewInject(value = R.id.btnAdd)
	Button btnAdd;

	@ViewInject(value = R.id.right)
	TextView right;

	private ControlRegAutoAdapter adapter;

	/**
	 * Rows shown by the adapter, in the order they were added. A row's reg is 0 before
	 * registration, 2 while its request is out, and 1 after success; the adapter, the tap listener
	 * and myThread all branch on it.
	 */
	private List<ControlRegAutoBean> list;

	List<PlaceList> placeList;

	/**
	 * Stays empty until a place is chosen. While it is empty, toScanActivity opens the picker
	 * instead of the scanner, and ValiSetting sends it with every registration.
	 */
	private String PlaceID = "";

	/**
	 * Built with the activity, so it runs its messages on the main thread; myThread posts here so
	 * that list changes and requests happen on that thread rather than on the worker.
	 */
	myHandler handler = new myHandler();

	/**
	 * The title-bar scan button and btnAdd both lead to toScanActivity; btnRegAll starts a new
	 * myThread on every tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right:
			case R.id.btnAdd:
				toScanActivity();
				break;
			case R.id.btnRegAll:
				myThread myThread = new myThread();
				myThread.start();
				break;
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitle(R.string.title_activity_control_registered);
		right.setVisibility(View.VISIBLE);
		right.setBackgroundResource(R.drawable.scan_barcode);

		GetPlace();

		adapter = new ControlRegAutoAdapter();
		list = new ArrayList<ControlRegAutoBean>();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Only rows still at 0 react to a tap. The tapped view switches straight to its
				// progress bar, and the row is set to 2 before the request, so a second tap sends
				// nothing.
				if (list.get(position).getReg() == 0) {
					ProgressBar bar = (ProgressBar) view.findViewById(R.id.pbReg);
					TextView tv = (TextView) view.findViewById(R.id.tvButton);
					bar.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
					String cn = list.get(position).getControlNumber();
					list.get(position).setReg(2);
					ValiSetting(cn.trim(), position);
				}
			}
		});

	}

	@Override
	protected void ObjectMessage(Message msg) {
		// A registration for row 2 is sent as 3 + 1000 * 2 = 2003. Here 2003 % 1000 = 3 selects
		// POSTCREATEMACHINEBYNUMBER, and 2003 / 1000 = 2 names the row. The other two requests use
		// plain codes below ROW.
		switch (msg.what % ROW) {
			case GETPLACE:
				String ret0 = (String) msg.obj;
				try {

					JSONObject json = new JSONObject(ret0);
					if (json.getInt("MsgID") == 1) {
						Gson gson = new Gson();
						placeList = gson.fromJson(json.getJSONObject("Data").getJSONArray("placeList").toString(), new TypeToken<List<PlaceList>>() {}.getType());
						if (placeList.size() > 0) {
							placeList.remove(0);
						}
						spinnerAdapter = new ArrayAdapter<PlaceList>(this, android.R.layout.simple_list_item_checked, placeList);
						// If exactly one place is left, it is chosen without asking and the
						// scanner opens. If none or several are left, the picker dialog is shown.
						if (placeList.size() == 1) {
							PlaceID = placeList.get(0).getValue();
							toScanActivity();
						} else {
							InitPopupWindew();
						}
					} else {
						MsgTextUtil.getInstance(myApplication).showText(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case GETCONTROLKINDBYNUMBER:
				String responseText = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(responseText);
					if (json.getInt("MsgID") == 1) {

						String macKind = json.getJSONObject("Data").getJSONObject("Kind").getString("Name");
						// A board is added only when its BranchID equals this fixed value; any
						// other value shows R.string.reged and leaves the list as it was.
						if (!json.getJSONObject("Data").getString("BranchID").equals("00000000-0000-0000-0000-000000000000")) {
							SToast(R.string.reged);
						} else {
							// Duplicates are matched against the controlNumber field, so scanning
							// a board that is already listed adds no second row.
							boolean isAdd = true;
							for (ControlRegAutoBean vo : list) {
								if (vo.getControlNumber().equals(controlNumber)) {
									isAdd = false;
									break;
								}
							}
							if (isAdd) {
								ControlRegAutoBean vo = new ControlRegAutoBean();
								vo.setControlNumber(controlNumber);
								vo.setContext(controlNumber + " [" + macKind + "]");
								vo.setReg(0);
								list.add(vo);
								adapter.notifyDataSetChanged();
								// The add button shows the row count, for example the label
								// followed by （3） after three boards.
								btnAdd.setText(getResources().getString(R.string.cr_add) + "（" + String.valueOf(list.size()) + "）");
							}
						}
					} else {
						MsgTextUtil.getInstance(myApplication).showText(msg);
					}
				} catch (JSONException e) {
					SToast(R.string.server_error);
					e.printStackTrace();
				}
				break;
			case POSTCREATEMACHINEBYNUMBER:
				String ret = (String) msg.obj;
				// The request code names the row this reply is for. On failure the row stays at 2.
				int index = msg.what / ROW;
				String controlNumber = list.get(index).getControlNumber();
				try {

					JSONObject json = new JSONObject(ret);
					if (json.getInt("MsgID") == 1) {
						SToast("[" + controlNumber + "]" + getResources().getString(R.string.toast_reg_seccuss));
						list.get(index).setReg(1);
						adapter.notifyDataSetChanged();
					} else {
						SToast("[" + controlNumber + "]" + json.getString("MsgText"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SCANNIN_MAC_REG:
				if (resultCode == RESULT_OK) {
					// The GETCONTROLKINDBYNUMBER reply reads this field rather than the response
					// to name the new row, so the row it adds is for the most recent scan.
					controlNumber = data.getExtras().getString("result");
					if (!list.contains(controlNumber)) {
						GetControlKind(controlNumber);
					}
				}
				break;
		}
	}

	/**
	 * Opens the place picker as a dialog that a tap outside cannot close. Picking a place stores
	 * its value in PlaceID, closes the dialog and opens the scanner. It needs spinnerAdapter and
	 * placeList, which the GETPLACE reply sets.
	 */
	private void InitPopupWindew() {
		final customDialog ad = new customDialog(mContext, R.style.dialogNoTitle, R.layout.mac_reg_window);
		ad.setCanceledOnTouchOutside(false);
		ad.show();

		Window window = ad.getWindow();
		window.setContentView(R.layout.mac_reg_window);
		ListView listView = (ListView) window.findViewById(R.id.listView);
		listView.setAdapter(spinnerAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlaceID = placeList.get(position).getValue();
				ad.dismiss();
				toScanActivity();
			}
		});

	}

	private void GetPlace() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserNumber", UserInfo.getInstance().getUserNumber());
		map.put("UserPassword", UserInfo.getInstance().getUserPassword());
		HttpPost("GetPlace", map, GETPLACE);

	}

	/**
	 * Scanning waits until a place is known: with PlaceID empty this opens the picker, and the
	 * picker's click listener calls back here.
	 */
	private void toScanActivity() {
		if (PlaceID.equals("")) {
			InitPopupWindew();
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("TITLE_NAME", getResources().getString(R.string.main_saomiao));
			startActivityForResult(intent, SCANNIN_MAC_REG);
		}
	}

	private String controlNumber;

	private void GetControlKind(String controlNumber) {
		// 根据控制板编号获取控制板信息
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserNumber", UserInfo.getInstance().getUserNumber());
		map.put("UserPassword", UserInfo.getInstance().getUserPassword());
		map.put("ControlNumber", controlNumber);
		HttpPost("GetControlKindByNumber", map, GETCONTROLKINDBYNUMBER);
	}

	/**
	 * Registers one board at PlaceID. The row index travels in the request code, so the reply
	 * updates that row even when several are in flight.
	 */
	private void ValiSetting(String controlNumber, int index) {
		// 按控制板编号在所选场地注册机台
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserNumber", UserInfo.getInstance().getUserNumber());
		map.put("UserPassword", UserInfo.getInstance().getUserPassword());
		map.put("ControlNumber", controlNumber);
		map.put("PlaceID", PlaceID);
		map.put("IsTestLogin", "false");
		HttpPostWitoutDialog("PostCreateMachineByNumber", map, POSTCREATEMACHINEBYNUMBER + ROW * index);

	}

	class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only myThread sends message 8. Setting the row to 2 here is what makes the worker's
			// next isGo pass over this row to the next one.
			if (msg.what == 8) {

				Bundle bundle = msg.getData();
				String cn = bundle.getString("controlNumber");
				final int index = bundle.getInt("index");
				list.get(index).setReg(2);
				adapter.notifyDataSetChanged();//  更新listview的显示
				ValiSetting(cn, index);
			}
		}
	}


	// 开启一个线程，逐个注册未注册的控制板
	class myThread extends Thread {

		@Override
		public void run() {
			// Each pass posts the first row still at 0, then waits 3000 ms before looking again.
			// The loop ends once no row is at 0, and a row left at 2 by a failed reply is not
			// posted again.
			while (isGo()!=-1){
				int i = isGo();
				if (list.get(i).getReg() == 0) {
					Message msg = new Message();
					msg.what = 8;
					Bundle bundle = new Bundle();
					bundle.putString("controlNumber", list.get(i).getControlNumber());
					bundle.putInt("index", i);
					msg.setData(bundle);
					handler.sendMessage(msg);

					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// 返回第一个未注册项的下标，没有则返回 -1
		private int isGo(){
			int index=0;
			for (ControlRegAutoBean vo : list) {
				if (vo.getReg()==0) {
					return index;
				}

				index++;
			}
		return -1;
		}
	}

	class ControlRegAutoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			holder myholder;
			if (convertView == null) {
				myholder = new holder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_control_reg_auto_item, null);

				myholder.tvControlNumber = (TextView) convertView.findViewById(R.id.tvDate);
				myholder.tvButton = (TextView) convertView.findViewById(R.id.tvButton);

				myholder.bar = (ProgressBar) convertView.findViewById(R.id.pbReg);
				convertView.setTag(myholder);
			} else {
				myholder = (holder) convertView.getTag();
			}

			myholder.tvControlNumber.setText(list.get(position).getContext());

			// State 1 shows red bold success text, state 0 shows white plain register text, and
			// state 2 hides the text behind the progress bar. Any other value leaves the reused
			// view unchanged.
			if (list.get(position).getReg() == 1) {
				myholder.tvButton.setTextColor(Color.RED);
				myholder.tvButton.setTextSize(Util.px2dip(mContext, 45));
				myholder.tvButton.setText(mContext.getResources().getString(R.string.seccuss));
				TextPaint paint = myholder.tvButton.getPaint();
				paint.setFakeBoldText(true);
				myholder.tvButton.setVisibility(View.VISIBLE);
				myholder.bar.setVisibility(View.GONE);
			} else if (list.get(position).getReg() == 0) {
				myholder.tvButton.setTextColor(Color.WHITE);
				myholder.tvButton.setTextSize(Util.px2dip(mContext, 35));
				myholder.tvButton.setText(getResources().getString(R.string.reg));
				TextPaint paint = myholder.tvButton.getPaint();
				paint.setFakeBoldText(false);
				myholder.tvButton.setVisibility(View.VISIBLE);
				myholder.bar.setVisibility(View.GONE);

			} else if (list.get(position).getReg() == 2) {
				myholder.tvButton.setVisibility(View.GONE);
				myholder.bar.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Holds the three child views found once per inflated row, so a reused row skips
		 * findViewById.
		 */
		class holder {
			TextView tvControlNumber;// 控制面板编号
			TextView tvButton;
			ProgressBar bar;
		}
	}

}
