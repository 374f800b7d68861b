/*
 * Binds ProfitRecordBean items to rows that show the name, an optional second line, the amount
 * (rude) and the time. The type passed to the constructor decides whether the second line is shown
 * raw or prefixed with the order_no_colon label. Rows whose place is empty hide that line
 * completely. The type is fixed at construction, so one adapter instance serves one kind of list.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.ProfitRecordBean;

/**
 * Revenue records: label and machine, the order number (or the machine), the amount and the time.
 * The type is the KindType of a one-machine list: for cash (1002) and coins (1001) the second line
 * holds the machine name, for the other kinds and for the mixed list (no type) it holds the order
 * number, so it gets the order-number label.
 */
public class ProfitRecordAdapter extends MyBaseAdapter<ProfitRecordBean> {

    /**
     * The value for the mixed list; any type other than 1001 or 1002 behaves the same way.
     */
    public static final int TYPE_ALL = 0;

    /**
     * Defaults to TYPE_ALL, so the one-argument constructor gives the order-number labelling.
     */
    private int type = TYPE_ALL;

    public ProfitRecordAdapter(Context context) {
        super(context);
    }

    public ProfitRecordAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Whether the second line holds an order number rather than a machine name.
     */
    private boolean placeIsOrderNo() {
        // For example, type 1001 gives false and the place is shown raw, while TYPE_ALL (0) gives
        // true and the place gets the label.
        return type != 1001 && type != 1002;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_profit_record, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPlace = (TextView) convertView.findViewById(R.id.tvPlace);
            holder.tvRude = (TextView) convertView.findViewById(R.id.tvRude);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProfitRecordBean bean = list.get(position);
        holder.tvName.setText(bean.getName() == null ? "" : bean.getName());
        holder.tvRude.setText(bean.getRude() == null ? "" : bean.getRude());
        // The server sends "yyyy-MM-ddTHH:mm:ss"; the T is shown as a space.
        holder.tvTime.setText(bean.getTime() == null ? "" : bean.getTime().replace("T", " "));
        // Rows without an order number (cash, advertising in the mixed list) hide the line.
        if (TextUtils.isEmpty(bean.getPlace())) {
            holder.tvPlace.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE explicitly because a recycled row may still be GONE from an
            // earlier bind.
            holder.tvPlace.setVisibility(View.VISIBLE);
            if (placeIsOrderNo()) {
                holder.tvPlace.setText(mContext.getString(R.string.order_no_colon) + bean.getPlace());
            } else {
                holder.tvPlace.setText(bean.getPlace());
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPlace;
        TextView tvRude;
        TextView tvTime;
    }
}
