/*
 * Loads, edits and writes the hardware parameters of one machine, identified by the MAC_ID intent
 * extra, through form POSTs to a remote service. onCreate first requests the parameter groups into
 * list3, which feeds the group picker, then requests the parameter rows into list, which
 * MachineHWParmAdapter displays. Save, group reset and factory reset post a request and, on
 * success, reload the rows with BindData("0"), while reading from the machine is a load with type
 * "1"; saveState records which action ran so the toast after the load matches it. The fields tag
 * (selected group) and IsNormalParam go with loads and saves, and isPassword, taken from the first
 * loaded row, decides whether a password is asked before saving and shown for remote commands.
 */
package pickerview.bigkoo.com.otoappsv.newPro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.bean.MachineHWParmVO;
import pickerview.bigkoo.com.otoappsv.bean.MachineHWParmVO2;
import pickerview.bigkoo.com.otoappsv.bean.SettingChoiceVO;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.ListItemClickHelp2;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.MachineHWParmAdapter;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.HttpConnectionUtil;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ResponseHandler;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.utils.AlertDialogUtils;

@ContentView(R.layout.activity_machine_hwparm)
public class NewMachineHWParmActivity extends MyBaseActivity implements ListItemClickHelp2, OnClickListener {

	private ListView listView;
	/**
	 * Parameter rows shown by the list; the same instance is handed to the adapter, so loads clear
	 * and refill it in place and then notify the adapter.
	 */
	private List<MachineHWParmVO> list;
	/**
	 * Changed rows built from edited values, serialized with Gson into the MachineParm field when
	 * saving.
	 */
	private List<MachineHWParmVO2> list2;
	private MachineHWParmAdapter adapter;
	private String macID;
	/**
	 * Last action: 0 plain load or group change, 1 read from machine, 2 save, 3 reset; picks the
	 * toast after a load and which request the password dialog sends.
	 */
	private int saveState = 0;
	/**
	 * Set from the first loaded row; an empty load keeps the previous value.
	 */
	private boolean isPassword = false;
	private Button btnSave;
	private Button btnReset;
	private Button choose;
	private Button btnResetGroup;
	private Button btnResetMac;
	private ImageView btn_return;
	private ImageView btn_scan;
	private TextView right;
	ListView lv_choose;
	private boolean IsNormalParam = true;

	/**
	 * Group choices; when IsNormalParam is true index 0 holds an added entry with number "0" ahead
	 * of the groups from the server.
	 */
	private List<SettingChoiceVO> list3 = new ArrayList<SettingChoiceVO>();
	private MyAdapter myadapter; 
	

	/**
	 * Group number sent with loads and saves; set by the checkbox and by the group picker.
	 */
	private String tag = "0";

	@Override
	protected void onStart() {
		System.out.println("onStart");
		super.onStart();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_machine_hwparm);
		// The launching intent must carry extras, otherwise getExtras() returns null and this line
		// throws.
		macID = getIntent().getExtras().getString("MAC_ID");
		BindData2();
		btnResetGroup = (Button) findViewById(R.id.btnResetGroup);
		btnResetMac = (Button) findViewById(R.id.btnResetMac);
		btnResetGroup.setOnClickListener(this);
		btnResetMac.setOnClickListener(this);

		choose = (Button) findViewById(R.id.btn_choose);

		CheckBox cbIsNormalParam = (CheckBox) findViewById(R.id.cbIsNormalParam);
		cbIsNormalParam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking drops the leading "0" entry and checking puts it back, so the first
				// choice matches the mode; e.g. [0, 3, 5] unchecked becomes [3, 5] and the button
				// shows "3 -- " plus that title.
				IsNormalParam = isChecked;
				if (!IsNormalParam) {
					tag = "1";
					if (list3.size() > 0 && list3.get(0).getNum().equals("0")) {
						list3.remove(0);
					}
				} else {
					tag = "0";
					if (list3.size() > 0 && !list3.get(0).getNum().equals("0")) {
						SettingChoiceVO vo = new SettingChoiceVO();
						vo.setNum("0");
						vo.setTitle("所在常用参数");
						list3.add(0, vo);
					}
				}
				// The button text always shows whatever entry now sits at index 0; with no groups
				// loaded it is left alone.
				if (list3.size() > 0) {
					choose.setText(list3.get(0).getNum() + " -- " + list3.get(0).getTitle());
				}
				// Reloads the rows with the new tag and IsNormalParam; saveState is not reset
				// here.
				BindData("0");
			}
		});

		choose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list3.size() > 0) {
					showChoose();
				} else {
					Toast.makeText(NewMachineHWParmActivity.this, "暂无参数设置", Toast.LENGTH_SHORT).show();
				}
			}
		});

		setTitle("机台硬件参数设置");
		right = (TextView) findViewById(R.id.right);
		right.setBackgroundResource(R.drawable.shut);
		right.setOnClickListener(this);
		list = new ArrayList<MachineHWParmVO>();
		list2 = new ArrayList<MachineHWParmVO2>();
		listView = (ListView) findViewById(R.id.lvMacHwParm);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnReset.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		listView.setDividerHeight(0);
		// The adapter keeps a reference to list, so later clear/addAll calls followed by
		// notifyDataSetChanged update the view.
		adapter = new MachineHWParmAdapter(getApplicationContext(), list, listView);
		listView.setAdapter(adapter);

		BindData("0");
		// Clicks and focuses the list on each touch, but returns false so the list still handles
		// the event and can scroll.
		listView.setOnTouchListener(new View.OnTouchListener() {
			float x, y;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				v.performClick();
				v.requestFocus();
				return false;
			}
		});

	}

	// 读取硬件参数
	private void BindData(final String type) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
		param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
		param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("MachineID", macID));
		// "1" asks the server to read the values from the machine itself, "0" returns the stored
		// values.
		param.add(new BasicNameValuePair("ReadMachine", type)); // 1,在读机台参数为1,其他为0
		param.add(new BasicNameValuePair("GroupNumber", tag));
		param.add(new BasicNameValuePair("IsNormalParam", String.valueOf(IsNormalParam)));

		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostGetMachineHWParm", param, new ResponseHandler() {
			@Override
			protected void handleResponse(Message msg) {
				String responseText = (String) msg.getData().get("responseText");
				try {
					JSONObject json = new JSONObject(responseText);
					// MsgID 1 marks success; any other value shows the server's MsgText, and an
					// unparsable response only prints the exception and leaves the rows unchanged.
					if (json.getInt("MsgID") == 1) {
						ToastUtils.showToast(getApplicationContext(), responseText);
						Log.e("response", responseText);
						// 转换
						Gson gson = new Gson();
						// Data array is mapped to MachineHWParmVO with Gson, then copied into list
						// instead of replacing the reference the adapter holds.
						List<MachineHWParmVO> listvo = gson.fromJson(json.getJSONArray("Data").toString(), new TypeToken<List<MachineHWParmVO>>() {
						}.getType());
						list.clear();
						list.addAll(listvo);
						if (listvo.size() > 0) {
							isPassword = listvo.get(0).isIsCheckPassword();
						}

						adapter.notifyDataSetChanged();
						// Example: after a confirmed factory reset saveState is 3, so the reload
						// that follows shows the reset-success toast.
						switch (saveState) {
						case 1:
							ToastUtils.showToast(getApplicationContext(), "读取硬件参数成功");
							break;
						case 2:
							ToastUtils.showToast(getApplicationContext(), "保存成功");
							break;
						case 3:
							ToastUtils.showToast(getApplicationContext(), "重置成功");
							break;

						default:
							ToastUtils.showToast(getApplicationContext(), "读取成功");
							break;
						}

					} else {
						ToastUtils.showToast(getApplicationContext(), json.getString("MsgText"));
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		}, this, "机台硬件参数设置");
	}

	// 获取组数据
	private void BindData2() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
		param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
		param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("MachineID", macID));

		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostGetMachineHWParmGroup", param, new ResponseHandler() {
			@Override
			protected void handleResponse(Message msg) {
				String responseText = (String) msg.getData().get("responseText");
				try {
					JSONObject json = new JSONObject(responseText);
					if (json.getInt("MsgID") == 1) {
						// Cleared only on success, so a failed request keeps earlier groups.
						list3.clear();
						JSONArray jarr = json.getJSONArray("Data");
						// With an empty Data array list3 stays empty and myadapter is never
						// created; the picker button then only shows a toast.
						if (jarr.length() > 0) {
							for (int i = 0; i < jarr.length(); i++) {
								JSONObject obj = jarr.optJSONObject(i);

								SettingChoiceVO item = new SettingChoiceVO();
								item.setNum(obj.getString("GroupNumber"));
								item.setTitle(obj.getString("GroupTitle"));
								list3.add(item);
							}

							// The "0" entry is inserted after the server groups are added, so
							// after each successful load index 0 is that entry and the button
							// shows "0 -- " plus its title.
							SettingChoiceVO vo = new SettingChoiceVO();
							vo.setNum("0");
							vo.setTitle("所在常用参数");
							list3.add(0, vo);

							choose.setText(list3.get(0).getNum() + " -- " + list3.get(0).getTitle());

							myadapter = new MyAdapter(NewMachineHWParmActivity.this, list3);
						}

					} else {
						ToastUtils.showToast(getApplicationContext(), json.getString("MsgText"));
						dismissDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissDialog();
				} finally {
					dismissDialog();
				}
			}
		}, this, "机台硬件参数设置");

	}

	@Override
	public void onClick(View item, View widget, int position, String str) {
		// Callback from the row adapter with the row position and the typed text; empty or
		// unchanged text is ignored.
		MachineHWParmVO row = list.get(position);
		if (!str.equals("") && !str.equals(row.getParamValue())) {

			try {
				// Non-numeric text throws NumberFormatException, caught below and only printed.
				int value = Integer.valueOf(str);

				// Bounds are inclusive: with min 0 and max 99, "99" is queued and "100" shows the
				// out-of-range toast.
				if (value >= row.getParamMinValue() && value <= row.getParamMaxValue()) {
					MachineHWParmVO2 vo = new MachineHWParmVO2();
					vo.setID(row.getID());
					vo.setCommParamID(row.getCommParamID());
					vo.setMachineID(row.getMachineID());
					vo.setParamValue(str);
					list2.add(vo);
				} else {
					ToastUtils.showToast(getApplicationContext(), str + " 超出取值范围");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnSave) {
			btnSave.requestFocusFromTouch();
			int value;
			// Map from row position in list to the typed string, read fresh from the adapter on
			// each save.
			Map<Integer, String> values = adapter.getEditTextValues();
			// Rebuilt on each save from the adapter's values.
			list2.clear();
			for (Integer key : values.keySet()) {
				MachineHWParmVO row = list.get(key);
				value = Integer.valueOf(values.get(key));
				// Values outside the row's range are skipped with no message; e.g. with range
				// 0..10 an entry of 12 is dropped and, if it was the only one, the "no change"
				// toast appears.
				if (value >= row.getParamMinValue() && value <= row.getParamMaxValue()) {
					MachineHWParmVO2 vo = new MachineHWParmVO2();
					vo.setID(row.getID());
					vo.setCommParamID(row.getCommParamID());
					vo.setMachineID(row.getMachineID());
					vo.setParamValue(values.get(key));
					list2.add(vo);
				}
			}
			if (list2.size() > 0) {
				Gson gson = new Gson();
				String parms = gson.toJson(list2);
				// Set before the password dialog so that dialog sends a save (type 0) rather than
				// a reset.
				saveState = 2;// save
				if (isPassword) {
					showPasswrodDialog(parms);
				} else {
					save(parms, 0, tag, null);
				}

			} else {
				ToastUtils.showToast(getApplicationContext(), "数据没有修改");
			}
		} else if (v == btnReset) { // 重置按钮
			new AlertDialogUtils(this).builder().setTitle("重要提示").setMsg("恢复出厂模式将覆盖所有参数值,您确定吗?").setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Factory reset goes through resetMachineHWParam, which sends no group or
					// password.
					saveState = 3;// reset
					resetMachineHWParam();
				}
			}).setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		} else if (v == btnResetMac) { // 读取硬件参数按钮
			new AlertDialogUtils(this).builder().setTitle("重要提示").setMsg("读取硬件参数将覆盖所有参数值,您确定吗?").setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read from machine is a load with type "1"; the saveState of 1 selects its
					// toast.
					saveState = 1;
					BindData("1");
				}
			}).setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		} else if (v == btnResetGroup) { // 重置组按钮
			new AlertDialogUtils(this).builder().setTitle("重要提示").setMsg("您确定吗?").setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Group reset reuses save with empty parms and type 1 for the current tag;
					// saveState 3 makes the password dialog choose the reset branch.
					saveState = 3;// reset
					if (isPassword) {
						showPasswrodDialog("");
					} else {
						save("", 1, tag, null);
					}
				}
			}).setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		} else if (v == right) {
			showShutDownDialog();
		}
	}

	// 硬件参数保存
	private void save(String parms, int type, String group, String password) {
		showDialog("", "数据提交中...");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
		param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
		param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("MachineID", macID));
		param.add(new BasicNameValuePair("MachineParm", parms));
		param.add(new BasicNameValuePair("Type", String.valueOf(type)));// type
																		// 0:保存
																		// 1:重置
		param.add(new BasicNameValuePair("GroupNumber", group));
		param.add(new BasicNameValuePair("Password", password));
		param.add(new BasicNameValuePair("IsNormalParam", String.valueOf(IsNormalParam)));

		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostSetMachineHWParm", param, new ResponseHandler() {
			@Override
			protected void handleResponse(Message msg) {
				// The progress dialog is dismissed before parsing and again in finally.
				dismissDialog();
				String responseText = (String) msg.getData().get("responseText");
				try {
					JSONObject json = new JSONObject(responseText);
					if (json.getInt("MsgID") == 1) {
						// On success the rows are reloaded, and that load shows the toast chosen
						// by saveState.
						BindData("0");
					} else {
						ToastUtils.showToast(getApplicationContext(), json.getString("MsgText"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					dismissDialog();
					// Pending edits in the adapter are cleared whatever the outcome, so after a
					// failed save the edits are gone from the adapter.
					adapter.clearEditTextValues();
					MyBaseActivity.dialog.dismiss();
				}
			}
		}, this, "机台硬件参数设置");
	}

	// 硬件参数恢复
	private void resetMachineHWParam() {
		showDialog("", "数据加载中...");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
		param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
		param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("MachineID", macID));

		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostResetMachineHWParam", param, new ResponseHandler() {
			@Override
			protected void handleResponse(Message msg) {
				dismissDialog();
				String responseText = (String) msg.getData().get("responseText");
				try {
					JSONObject json = new JSONObject(responseText);
					if (json.getInt("MsgID") == 1) {
						BindData("0");
					} else {
						ToastUtils.showToast(getApplicationContext(), json.getString("MsgText"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					dismissDialog();
				}
			}
		}, this, "机台硬件参数设置");
	}

	/**
	 * Sends a remote command; the type codes come from showShutDownDialog: 1 shutdown, 2 restart,
	 * 3 clear data. No reload follows.
	 */
	private void RemoteSetMachineHWParm(final int type, CharSequence password) {
		showDialog("", "提交中...");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
		param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
		param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("Type", String.valueOf(type)));
		// password is the EditText content; toString() turns it into the form value, empty when no
		// password row is shown.
		param.add(new BasicNameValuePair("Password", password.toString()));
		param.add(new BasicNameValuePair("MachineID", macID));

		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "PostRemoteSetMachineHWParm", param, new ResponseHandler() {
			@Override
			protected void handleResponse(Message msg) {
				String responseText = (String) msg.getData().get("responseText");
				try {
					JSONObject json = new JSONObject(responseText);
					if (json.getInt("MsgID") == 1) {
						ToastUtils.showToast(getApplicationContext(), "操作成功");
					} else {
						ToastUtils.showToast(getApplicationContext(), json.getString("MsgText"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					dismissDialog();
				}
			}
		}, this, "机台硬件参数设置");
	}

	/**
	 * Asks for the command password, then sends a reset when saveState is 3 and otherwise saves
	 * parms.
	 */
	private void showPasswrodDialog(final String parms) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The window content is replaced after show(); clearing FLAG_ALT_FOCUSABLE_IM lets the
		// soft keyboard appear for the EditText inside the dialog.
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window view = dialog.getWindow();
		view.setContentView(R.layout.dialog_passwrod);
		view.setGravity(Gravity.CENTER);
		final EditText et = (EditText) view.findViewById(R.id.etPassword);
		TextView title = (TextView) view.findViewById(R.id.tvTitle);
		title.setText("指令密码");
		TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		TextView tvOk = (TextView) view.findViewById(R.id.tvOk);
		CheckBox cbShowPassword = (CheckBox) view.findViewById(R.id.cbShowPassword);

		cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The checkbox switches the input type of the password field between its two
				// states.
				if (!isChecked) {
					et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
				} else {
					et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field shows a toast and sends nothing; the dialog closes in both
				// branches.
				if (TextUtils.isEmpty(et.getText())) {
					ToastUtils.showToast(getApplicationContext(), "请输入密码");
				} else {
					// saveState was set by the button that opened the dialog: 3 for group reset, 2
					// for save.
					if (saveState == 3) {
						save("", 1, tag, et.getText().toString());
					} else {
						save(parms, 0, tag, et.getText().toString());
					}
				}
				dialog.dismiss();
			}
		});

	}

	/**
	 * Reuses the password layout for the remote command dialog: the command row is shown, and the
	 * password row only when isPassword is true.
	 */
	private void showShutDownDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window view = dialog.getWindow();
		view.setContentView(R.layout.dialog_passwrod);
		view.setGravity(Gravity.CENTER);
		final EditText et = (EditText) view.findViewById(R.id.etPassword);
		LinearLayout llPassword = (LinearLayout) view.findViewById(R.id.llPassword);
		LinearLayout showButton = (LinearLayout) view.findViewById(R.id.showButton);
		TextView title = (TextView) view.findViewById(R.id.tvTitle);
		title.setText("远程操作");
		CheckBox cbShowPassword = (CheckBox) view.findViewById(R.id.cbShowPassword);

		cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
				} else {
					et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		// Row holding the restart, shutdown and clear-data commands.
		showButton.setVisibility(View.VISIBLE);
		if (isPassword) {
			llPassword.setVisibility(View.VISIBLE);
		} else {
			llPassword.setVisibility(View.GONE);
		}

		// 下位机重启
		TextView tvRestart = (TextView) view.findViewById(R.id.tvRestart);
		tvRestart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A password is required only when isPassword is true; otherwise the empty text is
				// sent and the command goes straight through.
				if (TextUtils.isEmpty(et.getText()) && isPassword) {
					ToastUtils.showToast(getApplicationContext(), "请输入密码");
				} else {
					RemoteSetMachineHWParm(2, et.getText());
					dialog.dismiss();
				}
			}
		});
		// 下位机关机
		TextView tvShutDown = (TextView) view.findViewById(R.id.tvShowDown);
		tvShutDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et.getText()) && isPassword) {
					ToastUtils.showToast(getApplicationContext(), "请输入密码");
				} else {
					RemoteSetMachineHWParm(1, et.getText());
					dialog.dismiss();
				}
			}
		});

		// 数据清空
		TextView tvDelData = (TextView) view.findViewById(R.id.tvDelData);
		tvDelData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et.getText()) && isPassword) {
					ToastUtils.showToast(getApplicationContext(), "请输入密码");
				} else {
					RemoteSetMachineHWParm(3, et.getText());
					dialog.dismiss();
				}
			}
		});

		TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		TextView tvOk = (TextView) view.findViewById(R.id.tvOk);
		View lineView = view.findViewById(R.id.view);
		// The OK button and its divider are hidden because each command acts on its own click.
		tvOk.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE); // 使有关于确定的UI不显示
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

	}

	/**
	 * Shows the group list in a dialog; only reached when list3 is non-empty, and then BindData2
	 * has created myadapter.
	 */
	public void showChoose() {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window view = dialog.getWindow();
		view.setContentView(R.layout.dialog_choose);
		view.setGravity(Gravity.CENTER);
		lv_choose = (ListView) view.findViewById(R.id.lv_choose);

		TextView tv = (TextView) view.findViewById(R.id.tvCancel);
		lv_choose.setDividerHeight(0);

		lv_choose.setAdapter(myadapter);
		// myadapter wraps list3 itself, so notifying here picks up entries the checkbox added or
		// removed since it was built.
		myadapter.notifyDataSetChanged();
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String num = list3.get(position).getNum();
				final String title = list3.get(position).getTitle();
				// Selecting a group sets tag, which the following load and later saves send as
				// GroupNumber.
				tag = list3.get(position).getNum();
				// Button text is updated through post, so it is applied on a later pass of the UI
				// thread.
				choose.post(new Runnable() {
					@Override
					public void run() {
						choose.setText(num + " -- " + title);
					}
				});
				// Reset to 0 so the reload shows the plain load toast instead of one from an
				// earlier action.
				saveState = 0;
				BindData("0");
				dialog.dismiss();
			}
		});

	}

	/**
	 * Adapter for the group picker; list is the same instance as list3, not a copy.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		List<SettingChoiceVO> list;

		public MyAdapter(Context context, List<SettingChoiceVO> list) {
			super();
			this.context = context;
			this.list = list;
		}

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
			// Ids are positions, since the entries carry no separate id.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder hold;
			// Rows are inflated once and then reused through the ViewHolder stored in the view
			// tag, so findViewById runs only for new rows.
			if (view == null) {
				hold = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_choose, null);

				hold.tv_num = (TextView) view.findViewById(R.id.tv_num);
				hold.tv_title = (TextView) view.findViewById(R.id.tv_title);

				view.setTag(hold);
			} else {
				hold = (ViewHolder) view.getTag();
			}
			SettingChoiceVO bean = list.get(position);
			hold.tv_num.setText(bean.getNum());
			hold.tv_title.setText(bean.getTitle());
			return view;
		}

		class ViewHolder {
			TextView tv_num;
			TextView tv_title;
		}

	}

}
