/*
 * Binds the gift list held by MyBaseAdapter to rows with the gift's name and purchase price. Each
 * row's view holder is created once and kept in the row's tag for reuse. The price goes through
 * Util.getDecimalPoint2 and gets the main_yuan unit string appended.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.DevicesSettingGiftBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * The gift choices of the bind-a-gift popup: name and purchase price. The screen handles the row
 * taps itself.
 */
public class DevicesSettingGiftAdapter extends MyBaseAdapter<DevicesSettingGiftBean> {

    public DevicesSettingGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_devices_setting_gift, null);
            holder.tvGiftName = (TextView) convertView.findViewById(R.id.tvGiftName);
            holder.tvGiftPrice = (TextView) convertView.findViewById(R.id.tvGiftPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // list comes from MyBaseAdapter and is read at the index the ListView asks for.
        DevicesSettingGiftBean bean = list.get(position);
        holder.tvGiftName.setText(Util.setEmpty(bean.getName()));
        // The formatted price is followed directly by the unit string, with no space between them.
        holder.tvGiftPrice.setText(Util.getDecimalPoint2(bean.getPurcharPrice()) + mContext.getString(R.string.main_yuan));
        return convertView;
    }

    /**
     * Caches the two text views so that a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        TextView tvGiftName;
        TextView tvGiftPrice;
    }
}
