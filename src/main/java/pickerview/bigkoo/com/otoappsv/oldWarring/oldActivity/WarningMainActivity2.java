/*
 * Hosts five warning pages in a view pager, with a row of tabs above it and a date-range search
 * popup. Each tab click jumps to a fixed page and shows the search button only for pages 0 and 4.
 * Paging highlights the matching tab through changeItem and resetItem, whose arrays are ordered by
 * page position. The popup keeps a start and end date in sDate and eDate and refuses picks that
 * would invert the range. On confirm it passes both dates as yyyy-MM-dd strings to loadData on the
 * pay and error fragments, and while open it dims the window.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity;

import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.oldWarring.OldUtil.ToastUtils;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment.NewWarningPayFragment;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment.WarningComplaintsFragment;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment.WarningConisFragment;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment.WarningErrorFragment;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldFragment.WarningPowerFragment;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.MsgViewPager;

public class WarningMainActivity2 extends MyBaseActivity implements
		OnClickListener {

	private LinearLayout ll_msg1;
	private LinearLayout ll_msg2;
	private LinearLayout ll_msg3;
	private LinearLayout ll_msg4;
	private LinearLayout ll_msg5;

	private LinearLayout parent;

	private MsgViewPager vp_msg;
	private MsgAdapter mfragmentAdapter;
	private List<Fragment> mfragmentList;
	private TextView right;
	private PopupWindow popupWindow;

	private TypedArray type;

	private TimePopupWindow startTimePopupWindow;

	private TimePopupWindow finishTimePopupWindow;

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;

	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;

	private View[] arr_view;
	private TextView[] arr_tv;

	private Date sDate;
	private Date eDate;

	/**
	 * Fragments are held as fields so the search button can call loadData on the same instances
	 * handed to the pager; their order in initFragmentList fixes page positions 0 to 4.
	 */
	NewWarningPayFragment newWarningPayFragment = new NewWarningPayFragment();
	WarningConisFragment warningConisFragment = new WarningConisFragment();
	WarningPowerFragment warningPowerFragment = new WarningPowerFragment();
	WarningComplaintsFragment warningComplaintsFragment = new WarningComplaintsFragment();
	WarningErrorFragment warningErrorFragment = new WarningErrorFragment();


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warning_main_activity2);
		initView();
	}

	public void initView() {
		ll_msg1 = (LinearLayout) findViewById(R.id.ll_msg1);
		ll_msg2 = (LinearLayout) findViewById(R.id.ll_msg2);
		ll_msg3 = (LinearLayout) findViewById(R.id.ll_msg3);
		ll_msg4 = (LinearLayout) findViewById(R.id.ll_msg4);
		ll_msg5 = (LinearLayout) findViewById(R.id.ll_msg5);
		right = (TextView) findViewById(R.id.right);
		right.setBackgroundResource(R.drawable.ic_menu_search);
		right.setVisibility(View.VISIBLE);
		parent = (LinearLayout) findViewById(R.id.parent);

		ll_msg1.setOnClickListener(this);
		ll_msg2.setOnClickListener(this);
		ll_msg3.setOnClickListener(this);
		ll_msg4.setOnClickListener(this);
		ll_msg5.setOnClickListener(this); 

		right.setOnClickListener(this);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
		
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);

		// Tab markers and labels are listed by page position, not by view number: page 0 is the
		// second tab and page 3 the first, matching onClick, where ll_msg1 selects page 3.
		arr_view = new View[] { view2, view3, view4, view1, view5};
		arr_tv = new TextView[] { tv2, tv3, tv4, tv1, tv5};

		setTitle("异常处理");

		vp_msg = (MsgViewPager) findViewById(R.id.vp_msg);
		mfragmentList = new ArrayList<Fragment>();
		initFragmentList();

		mfragmentAdapter = new MsgAdapter(getSupportFragmentManager(),
				mfragmentList);

		vp_msg.setAdapter(mfragmentAdapter);
		// All five pages are built at once, so the date search can reload the fault page from any tab.
		vp_msg.setOffscreenPageLimit(4);

		// Only page 0's tab is highlighted here; the page listener is attached below, so this call
		// triggers no resetItem and the other tabs keep their layout colors.
		changeItem(0);
		vp_msg.setCurrentItem(0);

		vp_msg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {

				// changeItem highlights the new page's tab, then resetItem whitens the marker and
				// greys the label of every other tab; for position 2 it resets indexes 0, 1, 3 and
				// 4.
				changeItem(position);

				resetItem(position);
			}
		});
	}

	public void initFragmentList() {
		mfragmentList.add(newWarningPayFragment);
		mfragmentList.add(warningConisFragment);
		mfragmentList.add(warningPowerFragment);
		mfragmentList.add(warningComplaintsFragment);
		mfragmentList.add(warningErrorFragment);
	}

	public void changeItem(int i) {
		arr_view[i].setBackgroundResource(R.color.color_f05c28);
		arr_tv[i].setTextColor(getResources().getColor(R.color.color_585858));
	}

	public void resetItem(int i) {

		for (int j = 0; j < arr_tv.length; j++) {
			if (i != j) {
				arr_view[j].setBackgroundColor(getResources().getColor(
						R.color.white));
				arr_tv[j].setTextColor(getResources().getColor(
						R.color.color_adadad));

			}

		}

	}

	public void onClick(View v) {
		// Tabs ll_msg1 to ll_msg5 map to pages 3, 0, 1, 2 and 4. The search button is made visible
		// only for pages 0 and 4, the two fragments the search reloads; tab highlighting follows
		// through onPageSelected.
		if (v == ll_msg1) {

			vp_msg.setCurrentItem(3);
			right.setVisibility(View.INVISIBLE);
		} else if (v == ll_msg2) {

			vp_msg.setCurrentItem(0);
			right.setVisibility(View.VISIBLE);
		} else if (v == ll_msg3) {

			vp_msg.setCurrentItem(1);
			right.setVisibility(View.INVISIBLE);
		} else if (v == ll_msg4) {
			vp_msg.setCurrentItem(2);
			right.setVisibility(View.INVISIBLE);
		} else if (v == ll_msg5) {
		    right.setVisibility(View.VISIBLE);
			vp_msg.setCurrentItem(4);
		} else if (v == right) {
			showPopupWindow(v);
		}
	}
	
	/**
	 * Builds a fresh popup and fresh pickers on each call, so both labels and sDate and eDate
	 * restart at the current time and earlier picks are dropped.
	 */
	private void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_selecttime, null);
		final TextView stime = (TextView) contentView.findViewById(R.id.stime);
		final TextView etime = (TextView) contentView.findViewById(R.id.etime);
		Button button = (Button) contentView.findViewById(R.id.button1);

		stime.setText(Util.getCurrentTime("yyyy-MM-dd"));
		etime.setText(Util.getCurrentTime("yyyy-MM-dd"));

		sDate = new Date();
		eDate = new Date();

		startTimePopupWindow = new TimePopupWindow(mContext,
				TimePopupWindow.Type.YEAR_MONTH_DAY);
		// The pickers offer the years 2014 to the current year.
		startTimePopupWindow.setRange(2014, Calendar.getInstance().get(Calendar.YEAR));

		finishTimePopupWindow = new TimePopupWindow(mContext,
				TimePopupWindow.Type.YEAR_MONTH_DAY);
		finishTimePopupWindow.setRange(2014, Calendar.getInstance().get(Calendar.YEAR));

		startTimePopupWindow
				.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date) {
						LogUtils.d(date.getTime() + "   " +sDate.getTime());
						// A start date later than the current end date is refused with a toast and
						// sDate keeps its value; with the end on day 10, picking day 12 as start
						// only shows the hint.
						if (date.getTime() - eDate.getTime() > 0) {

							ToastUtils.showToast(WarningMainActivity2.this,
									getResources()
											.getString(R.string.date_hint));
						} else {

							stime.setText(Util.convertDateToString(date,
									"yyyy-MM-dd"));
							sDate = date;
							etime.setTextColor(getResources().getColor(
									R.color.color_585858));
						}
					}
				});

		startTimePopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				stime.setTextColor(getResources().getColor(
						R.color.color_585858));
			}
		});

		finishTimePopupWindow
				.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date) {
						LogUtils.d(date.getTime() + "   " +sDate.getTime());
						// An end date earlier than sDate is refused the same way, which keeps
						// sDate no later than eDate after any accepted pick.
						if (date.getTime() - sDate.getTime() < 0) {
							ToastUtils
									.showToast(
											WarningMainActivity2.this,
											getResources().getString(
													R.string.date_hint2));
						} else {

							etime.setText(Util.convertDateToString(date,
									"yyyy-MM-dd"));
							eDate = date;
							etime.setTextColor(getResources().getColor(
									R.color.color_585858));
						}
					}
				});

		finishTimePopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				etime.setTextColor(getResources().getColor(
						R.color.color_585858));
			}
		});

		stime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stime.setTextColor(getResources().getColor(R.color.color_f05c28));
				// The start picker opens at the current start date, shown from the bottom of the
				// activity's root layout.
				startTimePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,
						0, sDate);
			}
		});

		etime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etime.setTextColor(getResources().getColor(R.color.color_f05c28));
				finishTimePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,
						0, sDate);
			}
		});

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing the popup runs poponDismissListener, which restores full opacity.
				// Both fragments then reload, with 0 as the first argument and the chosen range as
				// strings.
				popupWindow.dismiss();
				
				warningErrorFragment.loadData(0, Util.convertDateToString(sDate,
						"yyyy-MM-dd"), Util.convertDateToString(eDate,
						"yyyy-MM-dd"));
				newWarningPayFragment.loadData(0, Util.convertDateToString(sDate,
						"yyyy-MM-dd"), Util.convertDateToString(eDate,
						"yyyy-MM-dd"));
			}

		});

		// The final true makes the popup focusable so it takes touches and key events. The
		// non-null background set below lets a touch outside or the back key dismiss it on older
		// platform versions.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The window stays at half opacity while the popup shows; poponDismissListener sets it
		// back to 1 however the popup closes.
		backgroundAlpha(0.5f);// 设置屏幕透明度
		popupWindow.setOnDismissListener(new poponDismissListener());// 监听
		popupWindow.showAsDropDown(view);
	}

	/**
	 * Copies out the window's layout attributes, changes alpha and sets them back, which dims the
	 * whole activity window, not only the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {// 设置屏幕透明度0.0-1.0
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Pager adapter that serves the prebuilt fragments from the list it is given; only the
	 * two-argument constructor sets that list, which getItem and getCount both read.
	 * FragmentPagerAdapter calls getItem only for positions whose fragment the manager does not
	 * already hold.
	 */
	static class MsgAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;

		public MsgAdapter(FragmentManager fm) {
			super(fm);
		}

		public MsgAdapter(FragmentManager fm, List<Fragment> mFlist) {
			super(fm);
			list = mFlist;
		}

		public Fragment getItem(int position) {
			return this.list.get(position);
		}

		public int getCount() {
			return this.list.size();
		}

		/**
		 * Defers to the default, which reports every page as unchanged, so notifyDataSetChanged
		 * does not recreate existing pages.
		 */
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

    class poponDismissListener implements OnDismissListener {
	       public void onDismiss() {
	    	
	    	    backgroundAlpha(1f);// 恢复屏幕透明度
	        }
	    }
	@Override
	protected void onDestroy() {
		// Returns the typed array to the system when one is held; the null check skips this when
		// type was never set.
		if (type != null) {
			type.recycle();
		}

		super.onDestroy();
	}
}
