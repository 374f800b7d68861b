/*
 * Settings for one swipe-menu button, which SwipeMenuListView reads when it builds the row. Icon
 * and background are resolved to Drawables as soon as they are set, so the Context given to the
 * constructor must be able to reach the app's resources. Unset values stay null or 0; the list
 * view skips a null icon, a null background and an empty title.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: a background colour, an optional icon above an optional title, and
 * a width in pixels.
 */
public class SwipeMenuItem {

	private Context mContext;
	private String title;
	private Drawable icon;
	private Drawable background;
	/**
	 * Stays 0 until set. SwipeMenuListView passes it straight to setTextColor, where 0 is a fully
	 * transparent colour.
	 */
	private int titleColor;
	private int titleSize;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		// The drawable is loaded now from resources, not when the button is built.
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	/** A colour or drawable resource. */
	public void setBackground(int resId) {
		this.background = mContext.getResources().getDrawable(resId);
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}

	/** In sp; 0 keeps the default size. */
	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int sp) {
		this.titleSize = sp;
	}

	/** In pixels. */
	public int getWidth() {
		return width;
	}

	/**
	 * A width of 0 or less makes SwipeMenuListView use its default width of 90 dp.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
}
