/*
 * Callback an adapter uses to report a click on a view inside a row, together with the row and its
 * position.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.view.View;

/**
 * Clicks on a child view of a list row: which is the id of the clicked child.
 */
public interface ListItemClickHelp {
    void onClick(View item, View widget, int position, int which);
}
