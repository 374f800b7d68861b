/*
 * Uses the same measurement override as ScrollGridView. The list is measured with an unbounded
 * AT_MOST height, so it lays out every row at once and leaves scrolling to its parent.
 */
package pickerview.bigkoo.com.otoappsv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for use inside a ScrollView or inside a list row,
 * where a normal ListView would show only its first row.
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size lets the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size within the 30 bits a MeasureSpec leaves beside its mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
