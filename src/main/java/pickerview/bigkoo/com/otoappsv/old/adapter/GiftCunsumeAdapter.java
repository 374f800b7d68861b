/*
 * Binds GiftConsumeBean records to rows that show the product, the place and machine, the quantity
 * given out, the sale price and the timestamp. Every field is guarded against null before it is
 * shown. The quantity is cut to a whole number, the price goes through Util.getDecimalPoint2, and
 * the server's "T" date separator is shown as a space.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.GiftConsumeBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * Gift consumption records: the gift, the place and machine, how many went out, their sale value
 * and the time.
 */
public class GiftCunsumeAdapter extends MyBaseAdapter<GiftConsumeBean> {

    public GiftCunsumeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gift_cunsume, null);
            holder.tvGiftName = (TextView) convertView.findViewById(R.id.tvGiftName);
            holder.tvPlace = (TextView) convertView.findViewById(R.id.tvPlace);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GiftConsumeBean bean = list.get(position);
        holder.tvGiftName.setText(Util.setEmpty(bean.getProductName()));
        // Place and machine names are joined with one space. If either is missing, Util.setEmpty
        // decides what stands in its place.
        holder.tvPlace.setText(Util.setEmpty(bean.getPlaceName()) + " " + Util.setEmpty(bean.getMachineName()));
        // lp_s is a whole number of gifts sent as a number; it is shown without decimals.
        holder.tvCount.setText((long) bean.getLp_s() + mContext.getString(R.string.main_ge));
        holder.tvPrice.setText(Util.getDecimalPoint2(bean.getProductSalePrice()) + mContext.getString(R.string.yuan));
        // replace swaps every "T" in the string, not only the date/time separator. A null date
        // shows as an empty line.
        holder.tvTime.setText(bean.getDate() == null ? "" : bean.getDate().replace("T", " "));
        return convertView;
    }

    class ViewHolder {
        TextView tvGiftName;
        TextView tvPlace;
        TextView tvCount;
        TextView tvPrice;
        TextView tvTime;
    }
}
