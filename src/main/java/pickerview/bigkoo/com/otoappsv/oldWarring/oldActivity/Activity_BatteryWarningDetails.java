/*
 * Shows a low-battery warning for one machine, using the player name and control number from the
 * launching intent and the device's current time. The return button cancels and closes the screen.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;

public class Activity_BatteryWarningDetails extends MyBaseActivity implements
		View.OnClickListener {
	private TextView date, controlNum, tv_name;
	private Context myContext;
	private MyBaseActivity baseActivity;

	private String mcontrolNum;
	private String mdate;

	private String mplayName;

	int year;
	int month;
	int day;
	int hour;
	int minute;
	private Time t = new Time();
	String min = "";
	String second = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_detail);
		initView();
		setTitle("电量不足");
	}

	public void initView() {

		myContext = this;
		baseActivity = (MyBaseActivity) myContext;

		date = (TextView) findViewById(R.id.tv_date);
		controlNum = (TextView) findViewById(R.id.tv_controlNum);
		tv_name = (TextView) findViewById(R.id.tv_name);
		t.setToNow();
		year = t.year;
		month = t.month;
		day = t.monthDay;
		hour = t.hour;
		minute = t.minute;
		// Seconds and minutes are zero-padded to two digits, so 7 shows as "07", while the hour is
		// left unpadded.
		second = t.second >= 10 ? String.valueOf(t.second) : "0" + t.second;
		if (minute < 10)
			min = "0" + String.valueOf(minute);
		else
			min = String.valueOf(minute);
		mplayName = this.getIntent().getStringExtra("playName");
		mdate = this.getIntent().getStringExtra("date");
		mcontrolNum = this.getIntent().getStringExtra("controlNum");
		// 获取上个Activity传来的数据
		tv_name.setText(mplayName);
		// Time.month counts from 0, so +1 gives the calendar month. The "date" extra is read but
		// the display uses the time when the screen opened.
		date.setText(year + "/" + (month + 1) + "/" + day + "    " + hour + ":"
				+ min + ":" + second);
		controlNum.setText(mcontrolNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.btn_return:
			// Hands RESULT_CANCELED back to the caller before closing.
			baseActivity.setResult(RESULT_CANCELED);
			baseActivity.finish();
			break;
		default:
			break;
		}
	}
}
