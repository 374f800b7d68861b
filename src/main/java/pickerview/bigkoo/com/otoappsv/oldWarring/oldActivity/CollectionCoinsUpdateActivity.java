/*
 * A form for adding coins to or clearing coins from one machine, chosen by the STATUS extra (0
 * clears, 1 adds). onCreate loads the machine's current coin count through a Volley GetMachineList
 * request and shows it as stock. It then adapts the form: clearing hides the add field and asks
 * for the login password. The confirm button validates the input and calls SaveData, which posts
 * EditCoins. The reply handler toasts the server message and closes with RESULT_OK on success. The
 * coins field is shared between the load callback and the validation and stays null until the load
 * succeeds.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.HttpConnectionUtil;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ResponseHandler;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.utils.AESUtils;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;

public class CollectionCoinsUpdateActivity extends MyBaseActivity {

	private EditText txtStock;
	private EditText txtAddCoins;
	private EditText txtControlNumber;
	private EditText etLoginPassword;
	private String ID;
	private Double Amount;
	/**
	 * Null until GetMachineList returns a row, and the add path refuses to submit while it is
	 * null.
	 */
	private Double coins;
	private int Status = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_check_coins);

		txtStock = (EditText) findViewById(R.id.etPlaceNumber);
		txtAddCoins = (EditText) findViewById(R.id.txt_add_coins);
		txtControlNumber = (EditText) findViewById(R.id.etControlNumber);

		etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);

		Button btnOk = (Button) findViewById(R.id.btnRegsit);

		Bundle bundle = getIntent().getExtras();
		ID = bundle.getString("ID");
		Amount = bundle.getDouble("AMOUNT");
		// A missing STATUS extra reads as 0, which puts the screen in clear mode.
		Status = bundle.getInt("STATUS");

		// The title is the machine name plus a clear or add tag chosen by Status.
		setTitle(bundle.getString("NAME")
				+ (Status == 0 ? "(清币)" : "(加币)"));

		LinearLayout upCoins = (LinearLayout) findViewById(R.id.stock_2);

		LinearLayout loginPassword = (LinearLayout) findViewById(R.id.stock_5);

		txtControlNumber.setText(ID);

		showDialog("","加载数据中...");

		RequestQueue mQueue = Volley.newRequestQueue(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("AppNumber", ActionURL.AppNumber);
		map.put("AppPassword", ActionURL.AppPassword);
		map.put("UserNumber", UserInfo.getInstance().getUserNumber());
		map.put("UserPassword", UserInfo.getInstance().getUserPassword());
		map.put("ControlNumber", ID);
		// The list is filtered by ControlNumber, and a single page of up to 10000 rows is
		// requested.
		map.put("Page", "1");
		map.put("Rows", "10000");

		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Request.Method.POST, ActionURL.APPURL + "GetMachineList",
				new JSONObject(map),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonobj) {
						LogUtils.d(jsonobj.toString());
						try {
							JSONObject jsonMac=jsonobj.getJSONObject("Data").getJSONObject("machineList");
							JSONArray jsonrows=jsonMac.getJSONArray("rows");
								// Only the first row is used. An empty rows array throws
								// JSONException, which closes the dialog and leaves coins null.
								JSONObject jsonmachine = jsonrows.getJSONObject(0);
								coins = jsonmachine.getDouble("TotalCoins");
								// Shown without decimals, so 120.0 displays as "120".
								txtStock.setText(String.format("%.0f", coins));
								dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							dismissDialog();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure coins stays null, so a later add attempt shows the same
				// message again.
				ToastUtils.showToast(getApplicationContext(), "你的网络不给力，请稍后再试！");
				dismissDialog();
			}
		});
		mQueue.add(jsonRequest);

		// Clearing needs no quantity but needs the password. Adding needs a quantity and hides the
		// password row.
		if (Status == 0) {
			upCoins.setVisibility(View.GONE);
			loginPassword.setVisibility(View.VISIBLE);
			btnOk.setText("确认清币");

		} else {
			loginPassword.setVisibility(View.GONE);
		}

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String addCoins = txtAddCoins.getText().toString();
				// Only the add mode requires a quantity. Clear mode passes this check even with
				// the field empty.
				if (addCoins.length()>0 ||Status != 1) {
					if (Status == 0 && etLoginPassword.getText().toString().equals("")) {

						ToastUtils.showToast(getApplicationContext(), "请输入登录密码");
					} else {

						// The password is checked by AES-encoding the typed text and comparing it
						// with the stored UserPassword string.
						if (Status == 0 && !UserPassword.equals(AESUtils.encode(etLoginPassword.getText().toString()))) {
							ToastUtils.showToast(getApplicationContext(), "登录密码错误");
						} else if (Status == 1 && coins == null) {
							ToastUtils.showToast(getApplicationContext(), "你的网络不给力，请稍后再试！");
						} else if (Status == 1 && coins + Double.valueOf(addCoins) > 49999) {
							ToastUtils.showToast(getApplicationContext(), "库存数+加币数不能超过49999");
						} else {
							SaveData();
						}
					}
				}else{
					ToastUtils.showToast(getApplicationContext(), "请输入加币数量");
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also marks the result OK whenever the screen is destroyed, not only after a successful
		// save.
		setResult(RESULT_OK);
	}

	public void SaveData() {
		showDialog(null,"正在提交数据");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("UserNumber", UserInfo.getInstance().getUserNumber()));
		param.add(new BasicNameValuePair("UserPassword", UserInfo.getInstance().getUserPassword()));
		param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
		param.add(new BasicNameValuePair("AppPassword", ActionURL.AppPassword));
		param.add(new BasicNameValuePair("ControlNumber", ID));
		// Sent as typed. In clear mode the field is hidden, so Qty carries whatever text it holds.
		param.add(new BasicNameValuePair("Qty", txtAddCoins.getText().toString()));
		param.add(new BasicNameValuePair("Status", String.valueOf(Status)));
		// Posts the EditCoins method to the APPURL endpoint, and the reply goes to handler.
		HttpConnectionUtil.getResponseByPost(ActionURL.APPURL, "EditCoins",
				param, handler, baseActivity, "");
	}

	ResponseHandler handler = new ResponseHandler() {

		@Override
		protected void handleResponse(Message msg) {
			String responsetext = (String) msg.getData().get("responseText");

			try {
				JSONObject json = new JSONObject(responsetext);

				int msgId = json.getInt("MsgID");
				String msgText = json.getString("MsgText");

				// The server's message is shown for any parsed reply, success or not.
				Toast.makeText(getApplicationContext(), msgText,
						Toast.LENGTH_LONG).show();

				// Only MsgID 1 closes the screen, and on any other value the user stays on the
				// form to retry.
				if (msgId == 1) {
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs whether parsing succeeds or fails, so the progress dialog never stays open
				// after a reply.
				dismissDialog();
			}
		}
	};

}
