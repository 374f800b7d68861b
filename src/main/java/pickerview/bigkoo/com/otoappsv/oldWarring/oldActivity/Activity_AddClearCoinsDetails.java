/*
 * Shows an owed-coins warning for one machine and lets the user start an add-coins or clear-coins
 * operation for it. initView reads the launching intent's extras and looks up the WarningMachine
 * at index "position" in the static WarningConisFragment.list. The two buttons route through
 * onClick to addCleanCoins, which opens CollectionCoinsUpdateActivity with that machine's data and
 * a status of 1 for adding or 0 for clearing.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment.WarningConisFragment;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.WarningMachine;

public class Activity_AddClearCoinsDetails extends MyBaseActivity implements
		View.OnClickListener {
	private TextView amount, date, controlNum, tv_name;
	private Button btn_addCoin, btn_clearCoin;
	private Context myContext;
	private MyBaseActivity baseActivity;

	private ImageView mreturn;
	private String mcontrolNum;
	private String mdate;
	private int mamount;
	private String mplayName;
	/**
	 * Request code for the add/clear screen started from addCleanCoins.
	 */
	private final static int UPDATE_STOCK = 2;
	int year;
	int month;
	int day;
	int hour;
	private Time t = new Time();
	String minute = "";
	String second = "";
	/**
	 * Machine taken from WarningConisFragment.list, and the source of the ID, amount and name sent
	 * on to the add/clear screen.
	 */
	private WarningMachine mac;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcoins_detail);
		initView();
        setTitle("欠币");
	}

	public void initView() {

		myContext = this;
		baseActivity = (MyBaseActivity) myContext;
		amount = (TextView) findViewById(R.id.tv_amount);
		date = (TextView) findViewById(R.id.tv_date);
		controlNum = (TextView) findViewById(R.id.tv_controlNum);
		tv_name = (TextView) findViewById(R.id.tv_name);
		t.setToNow();
		year = t.year;
		month = t.month;
		day = t.monthDay;
		hour = t.hour;
		// Pads to two digits: minute 5 becomes "05", while 42 stays "42".
		minute = t.minute < 10 ? "0" + t.minute : String.valueOf(t.minute);
		second = t.second < 10 ? "0" + t.second : String.valueOf(t.second);
		mplayName = this.getIntent().getStringExtra("playName");
		mamount = this.getIntent().getIntExtra("amount", -1);
		mdate = this.getIntent().getStringExtra("date");
		mcontrolNum = this.getIntent().getStringExtra("controlNum");
		position = this.getIntent().getIntExtra("position", -1);
		// The "position" extra defaults to -1, so the caller must pass a valid index into
		// WarningConisFragment.list or get() throws.
		mac = WarningConisFragment.list.get(position);
		// 获取上个Activity传来的数据
		tv_name.setText(mplayName);
		amount.setText("欠币" + mamount);
		// The device time at screen open is shown, not the "date" extra. Time.month is zero-based,
		// hence +1; March 9 at 9:05:07 gives "2024/3/9    9:05:07" with the hour unpadded.
		date.setText(year + "/" + (month + 1) + "/" + day + "    " + hour + ":"
				+ minute + ":" + second);
		controlNum.setText(mcontrolNum);
		btn_addCoin = (Button) findViewById(R.id.btn_addCoin);
		btn_addCoin.setOnClickListener(this);
		btn_clearCoin = (Button) findViewById(R.id.btn_clearCoin);
		btn_clearCoin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancels with RESULT_CANCELED and closes the screen.
		case R.id.btn_return:
			baseActivity.setResult(RESULT_CANCELED);
			baseActivity.finish();
			break;

		default:
			// Both buttons fall into default and are told apart by comparing view references.
			if (v == btn_addCoin) {
				// 加币操作
				addCleanCoins(mac, 1);
			} else if (v == btn_clearCoin) {
				// 清币操作
				addCleanCoins(mac, 0);
			}
			break;
		}
	}

	// 跳转到加币/清币页面
	private void addCleanCoins(WarningMachine mac, int status) {
		Intent intent = new Intent();
		intent.setClass(this, CollectionCoinsUpdateActivity.class);
		// CLEAR_TOP removes any activities above an existing instance of the target in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ID", mac.getControlNumber());
		// Multiplying by 1.0d stores the extra as a double, since the target reads "AMOUNT" with
		// getDouble, which would return its default for an int extra.
		intent.putExtra("AMOUNT", mac.getTotalCoins() * 1.0d);
		intent.putExtra("NAME", mac.getName());
		intent.putExtra("STATUS", status);

		// The target sets RESULT_OK before it finishes, and the result comes back tagged with
		// UPDATE_STOCK.
		startActivityForResult(intent, UPDATE_STOCK);
	}
}
