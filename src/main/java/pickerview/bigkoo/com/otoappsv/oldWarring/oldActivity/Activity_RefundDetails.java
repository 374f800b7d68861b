/*
 * Shows one payment record from the launching intent and lets the user request a refund for it.
 * refund() picks the payment channel from letters in the order id and posts the same
 * PostOrderRefund request with different response handlers. WXPHandler reports the result on the
 * spot and greys out the refund button on success. ALPHandler instead passes the server's returned
 * HTML page to AlipayOrderRefundActivity.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;

public class Activity_RefundDetails extends MyBaseActivity {
	private TextView amount, date, orderId, payNum, tv_name;
	private Button btn_bsb, btn_refund, btn_sf;

	private ImageView mreturn;
	private String morderId;
	private String mpayNum;
	private String mdate;
	private double mamount;
	private String mplayName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_detail);
		initView();
		setTitle("退款");
	}

	public void initView() {

		amount = (TextView) findViewById(R.id.tv_amount);
		date = (TextView) findViewById(R.id.tv_date);
		orderId = (TextView) findViewById(R.id.tv_orderId);
		payNum = (TextView) findViewById(R.id.tv_payNum);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_sf = (Button) findViewById(R.id.btn_sf);
		btn_sf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		btn_bsb = (Button) findViewById(R.id.btn_bsb);
		btn_bsb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		btn_refund = (Button) findViewById(R.id.btn_refund);
		btn_refund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refund();
			}
		});
		mplayName = this.getIntent().getStringExtra("playName");
		// Defaults to -1 when the extra is missing, which would display as "￥-1.00".
		mamount = this.getIntent().getDoubleExtra("amount", -1);
		Log.e("amount", String.valueOf(mamount));
		mdate = this.getIntent().getStringExtra("date");
		morderId = this.getIntent().getStringExtra("orderId");
		mpayNum = this.getIntent().getStringExtra("payNum");
		// 获取上个Activity传来的数据
		tv_name.setText(mplayName);
		// Two decimals are always shown, so 12.5 displays as "￥12.50".
		amount.setText("￥" + String.format("%.2f", mamount));
		date.setText(mdate);
		orderId.setText(morderId);
		payNum.setText(mpayNum);

	}

	/**
	 * The "orderId" extra must be present, because contains() is called on it directly. "W" is
	 * tested first, so an id holding both letters takes the first branch, and an id with neither
	 * sends nothing.
	 */
	private void refund() {
		if (morderId.contains("W")) {
			baseActivity.showDialog(null, "正在退款请稍候...");

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
			param.add(new BasicNameValuePair("AppPassword",
					ActionURL.AppPassword));
			param.add(new BasicNameValuePair("OrderNo", morderId));
			param.add(new BasicNameValuePair("operateID", UserInfo
					.getInstance().getUserNumber()));
			// The order number and the operator's user number go to the same endpoint in both
			// branches. Only the handler differs, which decides how the reply is used.
			HttpConnectionUtil.getResponseByPost(ActionURL.WX_URL,
					"PostOrderRefund", param, WXPHandler, baseActivity, "退款");

		} else if (morderId.contains("A")) {
			baseActivity.showDialog(null, "正在跳转到退款页面请稍候...");

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("AppNumber", ActionURL.AppNumber));
			param.add(new BasicNameValuePair("AppPassword",
					ActionURL.AppPassword));
			param.add(new BasicNameValuePair("OrderNo", morderId));
			param.add(new BasicNameValuePair("operateID", UserInfo
					.getInstance().getUserNumber()));
			HttpConnectionUtil.getResponseByPost(ActionURL.WX_URL,
					"PostOrderRefund", param, ALPHandler, baseActivity, "退款");
		}

	}

	ResponseHandler WXPHandler = new ResponseHandler() {

		@Override
		protected void handleResponse(Message msg) {
			// The response body arrives in the message bundle under "responseText".
			String responseText = (String) msg.getData().get("responseText");

			try {
				JSONObject json = new JSONObject(responseText);
				// MsgID 1 means the refund was done. -1 shows the server's MsgText, and any other
				// value is ignored silently.
				if (json.getInt("MsgID") == 1) {
					Toast.makeText(Activity_RefundDetails.this, "退款成功！",
							Toast.LENGTH_LONG).show();
					// Disabling and relabelling the button prevents a second refund request for
					// the same order.
					btn_refund.setEnabled(false);
					btn_refund.setBackgroundColor(getResources().getColor(
							R.color.gray));
					btn_refund.setText("已退款");
				} else if (json.getInt("MsgID") == -1) {
					Toast.makeText(Activity_RefundDetails.this,
							json.getString("MsgText"), Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON or lacks MsgID ends here and shows a generic
				// data-error toast.
				Toast.makeText(Activity_RefundDetails.this, "数据异常",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

	};

	ResponseHandler ALPHandler = new ResponseHandler() {

		@Override
		protected void handleResponse(Message msg) {
			String responseText = (String) msg.getData().get("responseText");

			try {
				JSONObject json = new JSONObject(responseText);
				if (json.getInt("MsgID") == 1) {
					// On success, "Data" holds HTML that the next screen renders to finish the
					// refund.
					String data = json.getString("Data");
					Intent intent = new Intent();
					intent.setClass(Activity_RefundDetails.this,
							AlipayOrderRefundActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("HTML_DATA", data);
					// Request code 0, and the result is not used in this class.
					startActivityForResult(intent, 0);
				}
			} catch (JSONException e) {
				// Parse failures are only logged, so the user sees no message on this path.
				e.printStackTrace();
			}
		}

	};
}
