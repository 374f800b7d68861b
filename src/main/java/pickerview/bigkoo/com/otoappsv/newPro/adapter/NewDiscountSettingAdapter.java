package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.DiscountSettingBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * Places to set discounts for: name, address and number of machines. The screen handles the row
 * taps itself.
 */
public class NewDiscountSettingAdapter extends MyBaseAdapter<DiscountSettingBean> {

    public NewDiscountSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_discount_setting, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscountSettingBean bean = list.get(position);
        holder.name.setText(Util.setEmpty(bean.getName()));
        holder.address.setText(Util.setEmpty(bean.getAddress()));
        // A missing count reads as 0 machines.
        String count = bean.getMachineCount() == null ? "0" : bean.getMachineCount();
        holder.count.setText(count + mContext.getString(R.string.main_tai));
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView address;
        TextView count;
    }
}
