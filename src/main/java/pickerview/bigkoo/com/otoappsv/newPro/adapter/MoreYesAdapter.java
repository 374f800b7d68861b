/*
 * Shows the "added" tab's modules with the same row binding, button labels and click path as
 * MoreAllAdapter. It adds only its own listener type, which callers implement.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.YesMoreBean;

/**
 * Module rows of the "added" tab; the rows look like the "all" tab's.
 */
public class MoreYesAdapter extends MoreAllAdapter {

    public MoreYesAdapter(Context context, List<YesMoreBean.DataBean> list, MyClickListener listener) {
        super(context, list, listener);
    }

    /**
     * Inside this class this interface hides the base one, so the constructor requires it. Because
     * it extends the base interface, super still accepts it.
     */
    public interface MyClickListener extends MoreAllAdapter.MyClickListener {
        void myOnClick(int position, View v);
    }
}
