/*
 * Backs a list view with a list that setList replaces and addList extends, notifying the view
 * after each change; getCount treats a missing list as empty.
 */
package pickerview.bigkoo.com.otoappsv.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over a list that a screen replaces (first page) or extends (next pages).
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected ArrayList<T> list;
    protected LayoutInflater inflater;

    public MyBaseAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<T> list) {
        // The list is kept by reference, not copied, so later changes by the caller show after the
        // next notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(ArrayList<T> more) {
        if (list == null) {
            // Lets addList come before any setList; more itself must be non-null.
            list = new ArrayList<T>();
        }
        list.addAll(more);
        notifyDataSetChanged();
    }

    public ArrayList<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever rows are inserted before it.
        return position;
    }
}
