/*
 * Binds the module list to rows that show a title, a description and one action button whose label
 * depends on the module's status string. A click listener is attached only once per inflated row.
 * It reads the row index from the button's tag, which every bind refreshes, so recycled rows
 * report the position they show now. The host's MyClickListener gets that index and decides what
 * to do. The "added" and "not added" adapters reuse this whole binding.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.MoreBean;

/**
 * Module rows of the "all" tab: title, description and one button whose text is the action the
 * host sends for the module's status ("0" close, "1" show, "2" add). The host decides what a click
 * does.
 */
public class MoreAllAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;
    /**
     * May be null, in which case the list shows no rows. getItem and getView still assume a
     * non-null list because the ListView only asks for positions below getCount.
     */
    protected List<MoreBean.DataBean> list;
    /**
     * May be null; the button click then does nothing.
     */
    private MyClickListener mListener;

    public MoreAllAdapter(Context context, List<MoreBean.DataBean> list, MyClickListener listener) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_more, null);
            holder.title = (TextView) convertView.findViewById(R.id.more_item_title);
            holder.description = (TextView) convertView.findViewById(R.id.more_item_description);
            holder.button = (Button) convertView.findViewById(R.id.more_item_button);
            // Attached only when the view is first inflated. Because of that, the listener must
            // not capture position and instead reads it from the tag at click time.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The tag holds a boxed Integer set at bind time, and the cast unboxes it
                        // to the int index.
                        mListener.myOnClick((Integer) v.getTag(), v);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreBean.DataBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.description.setText(bean.getDescription());
        // Refreshed on every bind, so that a recycled button always reports the row it currently
        // shows.
        holder.button.setTag(position);
        // A null status becomes "" so the switch cannot throw, and it then falls through to the
        // hidden-button case.
        String status = bean.getDefaultstatus() == null ? "" : bean.getDefaultstatus();
        switch (status) {
            case "0":
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText(R.string.more_close);
                break;
            case "1":
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText(R.string.more_open);
                break;
            case "2":
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText(R.string.more_add);
                break;
            default:
                // No action is sent for other statuses, so no button is offered.
                holder.button.setVisibility(View.INVISIBLE);
                break;
        }
        return convertView;
    }

    /**
     * Caches the three child views so that a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        TextView title;
        TextView description;
        Button button;
    }

    /**
     * position is the index into the adapter's list, and v is the clicked button.
     */
    public interface MyClickListener {
        void myOnClick(int position, View v);
    }
}
