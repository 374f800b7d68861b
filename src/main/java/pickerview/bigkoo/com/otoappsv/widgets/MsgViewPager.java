/*
 * ViewPager whose swiping is off by default. While the flag is false, both touch handlers return
 * false, so the pager neither intercepts nor consumes touches and pages change only from code.
 */
package pickerview.bigkoo.com.otoappsv.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MsgViewPager extends ViewPager {

	private boolean srollable;

	public MsgViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		srollable = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (srollable) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (srollable) {
			return super.onInterceptTouchEvent(event);
		} else {
			return false;
		}
	}

	/**
	 * Passing true restores normal swiping.
	 */
	public void setScrollable(boolean srollable) {
		this.srollable = srollable;
	}
}
