/*
 * Dialog using the given theme, with its content inflated from the given layout resource id.
 */
package pickerview.bigkoo.com.otoappsv.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

public class MyOldDialog extends Dialog{
	  public MyOldDialog(Context context, int theme, int layout) {
	        super(context, theme);
	        setContentView((LayoutInflater.from(context).inflate(layout, null)));
	    }
}
