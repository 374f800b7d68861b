/*
 * Extends AutoListView so that each row can be swiped left to reveal a menu of buttons. setAdapter
 * wraps the caller's adapter in MenuAdapter, which puts every row view into a MenuRow: the content
 * at full width followed by the menu. Touch handling records the down point, takes over the
 * gesture once it turns horizontal, and then drags and settles the touched MenuRow. At most one
 * row is open at a time, kept in mOpenRow. A down outside that row's menu closes it and consumes
 * the whole gesture.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * An AutoListView whose rows reveal a menu of buttons when dragged or flung to the left. Each row
 * view of the adapter is wrapped in a horizontal row with its menu beside it, past the right edge;
 * the row scrolls to show the menu. Without a SwipeMenuCreator it behaves like AutoListView.
 */
public class SwipeMenuListView extends AutoListView {

	/** position is the adapter index of the row (the header row is not counted). */
	public interface OnMenuItemClickListener {
		/** Return false to close the menu, true to keep it open. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Used for items whose width is 0 or less. At a density of 2.0 this gives 180 px.
	 */
	private static final int DEFAULT_ITEM_WIDTH_DP = 90;
	/**
	 * An up within this many milliseconds of the down counts as a fling. The check uses elapsed
	 * time, not velocity.
	 */
	private static final long FLING_TIME = 250;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private final int mTouchSlop;

	/**
	 * mDownX, mDownY, mDownTime and mTouchRow are set by startTouch on each down. mSwiping is true
	 * from beginSwipe until up or cancel. mSwallow consumes a gesture whose down only closed a
	 * menu.
	 */
	private float mDownX;
	private float mDownY;
	private long mDownTime;
	private boolean mSwiping;
	private boolean mSwallow;
	private MenuRow mTouchRow;
	private MenuRow mOpenRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mMenuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter is wrapped, so getAdapter returns a MenuAdapter; the caller's adapter is
		// available through getWrappedAdapter. A null adapter is passed through unchanged.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** Closes the open menu, if any. */
	public void smoothCloseMenu() {
		if (mOpenRow != null) {
			mOpenRow.closeMenu();
			mOpenRow = null;
		}
	}

	private MenuRow rowAt(float x, float y) {
		// pointToPosition counts header rows. Subtracting the first visible position gives the
		// child index. Headers and footers are not MenuRows, so touches on them give null.
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof MenuRow ? (MenuRow) child : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mSwallow = false;
			if (mOpenRow != null) {
				// A touch anywhere but on the open menu only closes it.
				MenuRow row = rowAt(ev.getX(), ev.getY());
				// The open row is scrolled by its menu width, so its menu covers the rightmost
				// getMenuWidth pixels. For example, with a 1080 px list and a 360 px menu, a touch
				// at x below 720 closes the menu. A touch on the menu passes through to the
				// button.
				if (row != mOpenRow || ev.getX() < getWidth() - mOpenRow.getMenuWidth()) {
					smoothCloseMenu();
					// The rest of this gesture is swallowed, so closing a menu never also clicks
					// or scrolls.
					mSwallow = true;
				}
			}
		}
		if (mSwallow) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down is recorded here and in onTouchEvent. When a child takes the down, only
		// interception sees it; when no child takes it, the list's onTouchEvent does.
		if (mMenuCreator != null) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					startTouch(ev);
					break;
				case MotionEvent.ACTION_MOVE:
					// Returning true takes the gesture from the child. Later moves reach
					// onTouchEvent, which drags the row because mSwiping is already set.
					if (isHorizontalSwipe(ev)) {
						beginSwipe(ev);
						return true;
					}
					break;
				default:
					break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMenuCreator == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mSwiping && isHorizontalSwipe(ev)) {
					beginSwipe(ev);
				}
				if (mSwiping) {
					if (mTouchRow != null) {
						// The offset is measured from the down point, not from the previous move,
						// so drag can recompute the scroll from scratch.
						mTouchRow.drag(ev.getX() - mDownX);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					if (mTouchRow != null) {
						// For example, an up 200 ms after the down is a fling, and settle then
						// decides by direction.
						boolean fling = ev.getEventTime() - mDownTime < FLING_TIME;
						// Only a row that settles open is recorded. A row that settles closed
						// leaves mOpenRow as it was.
						if (mTouchRow.settle(ev.getX() - mDownX, fling)) {
							mOpenRow = mTouchRow;
						}
					}
					// The up or cancel of a swipe is consumed, so it never becomes a click on the
					// row.
					mTouchRow = null;
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDownTime = ev.getEventTime();
		mSwiping = false;
		mTouchRow = rowAt(mDownX, mDownY);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// A gesture is a swipe only when it passes the slop and is more horizontal than vertical.
		// For example, with a slop of 16, dx 20 and dy 10 is a swipe, while dx 20 and dy 25 is a
		// scroll.
		return mTouchRow != null && mTouchRow.isSwipeEnabled() && dx > mTouchSlop && dx > dy;
	}

	/** From here on the gesture belongs to the row; the list forgets its press and scroll. */
	private void beginSwipe(MotionEvent ev) {
		mSwiping = true;
		// A cancel sent to AbsListView's own handling clears its pressed row and scroll tracking.
		// The copy is recycled because obtain takes it from the shared pool.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * A row: the adapter's view at full width, followed by its menu. The menu is shown by
	 * scrolling the row to the left by the menu's width.
	 */
	private class MenuRow extends LinearLayout {
		private View mContent;
		private final LinearLayout mMenuView;
		private final SwipeMenu mMenu;
		private int mMenuWidth;
		/**
		 * Set by bind and reported to the click listener, so it follows recycling.
		 */
		private int mPosition;
		private boolean mSwipeEnabled = true;
		private boolean mOpen;

		MenuRow(Context context, View content, SwipeMenu menu) {
			super(context);
			setOrientation(HORIZONTAL);
			mMenu = menu;
			setContent(content);
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				View button = createButton(context, items.get(i), i);
				// The menu width is the sum of the button widths. For example, two default buttons
				// at a density of 2.0 give 360 px.
				mMenuWidth += button.getLayoutParams().width;
				mMenuView.addView(button);
			}
			// Because the content is MATCH_PARENT, the menu is laid out past the right edge and
			// appears only when the row scrolls.
			addView(mMenuView, new LayoutParams(mMenuWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		private View createButton(Context context, SwipeMenuItem item, final int index) {
			LinearLayout button = new LinearLayout(context);
			button.setOrientation(VERTICAL);
			button.setGravity(Gravity.CENTER);
			int width = item.getWidth() > 0 ? item.getWidth() : (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ITEM_WIDTH_DP, getResources().getDisplayMetrics());
			button.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
			if (item.getBackground() != null) {
				button.setBackgroundDrawable(item.getBackground());
			}
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(context);
				icon.setImageDrawable(item.getIcon());
				button.addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (!TextUtils.isEmpty(item.getTitle())) {
				TextView title = new TextView(context);
				title.setText(item.getTitle());
				title.setGravity(Gravity.CENTER);
				title.setTextColor(item.getTitleColor());
				// A size of 0 keeps TextView's default size.
				if (item.getTitleSize() > 0) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				button.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener the menu always closes after a click.
					boolean keepOpen = mOnMenuItemClickListener != null
							&& mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
					if (!keepOpen) {
						closeMenu();
						// mOpenRow is cleared only when it still points at this row, so another
						// row's open state is not lost.
						if (mOpenRow == MenuRow.this) {
							mOpenRow = null;
						}
					}
				}
			});
			return button;
		}

		View getContent() {
			return mContent;
		}

		/** Puts the adapter's view first in the row, at the row's full width. */
		void setContent(View content) {
			// When the adapter returns the recycled content view itself, it is already in place.
			if (mContent == content) {
				return;
			}
			if (mContent != null) {
				removeView(mContent);
			}
			mContent = content;
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// The content keeps its own height unless that height is MATCH_PARENT, which becomes
			// WRAP_CONTENT. Missing layout params also give WRAP_CONTENT.
			int height = lp != null && lp.height != ViewGroup.LayoutParams.MATCH_PARENT
					? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
			// Index 0 keeps the content ahead of the menu.
			addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}

		void bind(int position, boolean swipeEnabled) {
			mPosition = position;
			mSwipeEnabled = swipeEnabled;
			// A recycled row may now show another item, so its menu is always closed.
			closeMenu();
		}

		boolean isSwipeEnabled() {
			// A menu with no buttons cannot be swiped.
			return mSwipeEnabled && mMenuWidth > 0;
		}

		int getMenuWidth() {
			return mMenuWidth;
		}

		/** Follows the finger: dx < 0 is a drag to the left. */
		void drag(float dx) {
			int start = mOpen ? mMenuWidth : 0;
			// The scroll is start minus dx, clamped to the range 0 to mMenuWidth. For example,
			// with a 360 px menu, a closed row dragged by -100 scrolls to 100, and an open row
			// dragged by +100 scrolls to 260.
			int x = (int) Math.max(0, Math.min(mMenuWidth, start - dx));
			scrollTo(x, 0);
		}

		/** Opens or closes the menu at the end of a drag; returns true when it is open. */
		boolean settle(float dx, boolean fling) {
			boolean open;
			// A fling past the slop decides by direction. Otherwise the row opens only when it is
			// scrolled past half the menu: with a 360 px menu, 200 opens it and 150 closes it.
			if (fling && Math.abs(dx) > mTouchSlop) {
				open = dx < 0;
			} else {
				open = getScrollX() > mMenuWidth / 2;
			}
			if (open) {
				scrollTo(mMenuWidth, 0);
			} else {
				scrollTo(0, 0);
			}
			mOpen = open;
			return open;
		}

		void closeMenu() {
			mOpen = false;
			scrollTo(0, 0);
		}
	}

	/**
	 * Passes the adapter through, wrapping every row view in a MenuRow while a menu creator is
	 * set.
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (mMenuCreator == null) {
				// Without a creator, a MenuRow left over from an earlier creator is never handed
				// to the caller's adapter as a convertView.
				return mAdapter.getView(position, convertView instanceof MenuRow ? null : convertView, parent);
			}
			MenuRow row;
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				// The recycled row now shows another position, and bind closes it, so it is no
				// longer the open row.
				if (row == mOpenRow) {
					mOpenRow = null;
				}
				// The previous content is offered as convertView. The adapter may return it or a
				// new view, and setContent handles either.
				row.setContent(mAdapter.getView(position, row.getContent(), parent));
			} else {
				View content = mAdapter.getView(position, null, parent);
				// The creator runs once for each new MenuRow; recycled rows keep their menu.
				SwipeMenu menu = new SwipeMenu(getContext());
				mMenuCreator.create(menu);
				row = new MenuRow(getContext(), content, menu);
			}
			// A BaseSwipListAdapter can turn off swiping for each position; other adapters always
			// allow it.
			boolean swipeEnabled = !(mAdapter instanceof BaseSwipListAdapter)
					|| ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
			row.bind(position, swipeEnabled);
			return row;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers attach to the caller's adapter, so its notifyDataSetChanged reaches the
			// list directly.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
