/*
 * Shows one place's details and switches between two discount-setting fragments, the play-coupon
 * one and the coin-exchange one. init fills the header from the extras sent by
 * DiscountSettingActivity, finds both fragments in the fragment manager by ID and shows only the
 * PLAY one. Tapping a button restyles the pair and calls translapage, which hides the fragment at
 * whichPage, shows the requested one and records it. whichPage must therefore always name the
 * visible fragment.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.base.BaseFragmentActivity;

/*
 * 优惠设置
 */
@SuppressLint("CommitTransaction")
@ContentView(R.layout.activity_discountsettingtwo)
public class DiscountSettingTwoActivity extends BaseFragmentActivity {
	/*场所视图*/
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.count)
	private TextView count;
	/*游乐券优惠设置、兑币优惠设置*/
	@ViewInject(R.id.one)
	private Button one;
	@ViewInject(R.id.three)
	private Button three;

	/*Fragment*/
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private BaseFragment[] mFragments;
	public static final int PLAY = 0;//游乐券优惠fragment
	public static final int CHANGE = 1;//兑币优惠fragment
	private int whichPage = PLAY;//默认为游乐券优惠

	@Override
	public void onClick(View v) {
		// The chosen button gets the green fill with white text, and the other gets the white fill
		// with green text, keeping the left/right rounded shapes.
		switch (v.getId()) {
			case R.id.one:
				one.setBackgroundResource(R.drawable.green_round_left);
				one.setTextColor(getResources().getColor(R.color.white));
				three.setBackgroundResource(R.drawable.white_round_right);
				three.setTextColor(getResources().getColor(R.color.green));
				translapage(PLAY);
				break;
			case R.id.three:
				one.setBackgroundResource(R.drawable.white_round_left);
				one.setTextColor(getResources().getColor(R.color.green));
				three.setBackgroundResource(R.drawable.green_round_right);
				three.setTextColor(getResources().getColor(R.color.white));
				translapage(CHANGE);
				break;
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitle(getResources().getString(R.string.pre_settings));
		// Expects the name, address and count extras; the count gets the main_tai string appended
		// as its unit.
		Bundle b=getIntent().getExtras();
		name.setText(b.getString("name"));
		address.setText(b.getString("address"));
		count.setText(b.getString("count")+getResources().getString(R.string.main_tai));
		//Fragment数组初始化分别为：游乐券优惠设置、兑币优惠设置
		mFragments = new BaseFragment[3];
		fragmentManager = getSupportFragmentManager();
		mFragments[PLAY] = (BaseFragment) fragmentManager.findFragmentById(R.id.DiscountRecreationalFragment);
		mFragments[CHANGE] = (BaseFragment) fragmentManager.findFragmentById(R.id.DiscountExchangemoneyFragment);
		// Both fragments are hidden first so that only the PLAY fragment ends up visible, matching
		// the starting value of whichPage.
		fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[PLAY]).hide(mFragments[CHANGE]);
		// 默认进入的是游乐券优惠设置
		fragmentTransaction.show(mFragments[PLAY]).commit();
		//切换标题
		one.setBackgroundResource(R.drawable.green_round_left);
		one.setTextColor(getResources().getColor(R.color.white));
		three.setBackgroundResource(R.drawable.white_round_right);
		three.setTextColor(getResources().getColor(R.color.green));
	}

	@Override
	protected void ObjectMessage(Message msg) {
		// No request codes are handled; this class sends no request of its own.
		switch (msg.what) {

			default:
				break;
		}
	}

	/**
	 * 页面转向,改变页面布局
	 *
	 * @param index 0表示游乐券优惠设置；1表示兑币优惠设置
	 */
	@SuppressLint("CommitTransaction") public void
	translapage(int index) {
		// Asking for the page already shown does nothing, so a second tap on the same button
		// starts no transaction.
		if(index>=PLAY&&index<=CHANGE+2&&index!=whichPage){
			fragmentTransaction=fragmentManager.beginTransaction().hide(mFragments[whichPage]);
			// 显示index页面，将index赋值给whichPage
			fragmentTransaction.show(mFragments[index]).commit();
			whichPage=index;
		}
	}
}
