/*
 * Adapter base whose per-row swipe check, unless overridden, allows every row.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

}
