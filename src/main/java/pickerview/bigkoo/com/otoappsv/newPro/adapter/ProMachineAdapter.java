/*
 * Shows each machine as a row with its machine name, place name and total, reusing inflated rows
 * through a ViewHolder stored in the view tag.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.ProMachineBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 机器列表
 */
public class ProMachineAdapter extends MyBaseAdapter<ProMachineBean> {
    public ProMachineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated and its three TextViews cached only when no recycled view is offered.
        // A recycled view carries its holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_newpromachine, null);
            viewHolder.machine_name = (TextView) convertView.findViewById(R.id.machine_name);
            viewHolder.machine_add = (TextView) convertView.findViewById(R.id.machine_add);
            viewHolder.machine_price = (TextView) convertView.findViewById(R.id.machine_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.machine_name.setText(list.get(position).getMachineName());
        viewHolder.machine_add.setText(list.get(position).getPlaceName());
        // The total goes through the same getDecimalPoint2 helper that the profit adapter uses for
        // money amounts; position must be within the base adapter's list.
        viewHolder.machine_price.setText(Util.getDecimalPoint2(list.get(position).getTotal()));
        return convertView;
    }


    class ViewHolder {
        private TextView machine_name;
        private TextView machine_add;
        private TextView machine_price;
    }
}
