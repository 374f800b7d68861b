/*
 * Dialog built with the given theme, whose content is a view inflated from the given layout
 * resource id.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

public class customDialog extends Dialog {

    public customDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView((LayoutInflater.from(context).inflate(layout, null)));
    }
}
