/*
 * Ordered list of the SwipeMenuItems one row reveals, together with the Context used to build
 * them. SwipeMenuListView makes one menu per new row view and turns each item into a button in
 * list order.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons one row reveals when swiped left, in order from left to right. A SwipeMenuCreator
 * fills a new menu for every row view.
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems;

	public SwipeMenu(Context context) {
		mContext = context;
		// A new menu is always empty until a SwipeMenuCreator adds items.
		mItems = new ArrayList<SwipeMenuItem>();
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	/**
	 * Returns the live list; changes after the row is built do not reach its buttons.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
