/*
 * Callback that fills the given SwipeMenu with its items.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.swipeMenuListview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
