/*
 * Implemented by a screen and called by a list adapter when a widget inside a row fires.
 */
package pickerview.bigkoo.com.otoappsv.newPro.JsonBean;

import android.view.View;

/**
 * Row callback of an editable list: the row, the widget that fired, the row's position and the
 * text the widget holds.
 */
public interface ListItemClickHelp2 {
    void onClick(View item, View widget, int position, String str);
}
