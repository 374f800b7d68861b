/*
 * Binds DevicesStartBean items to rows that show the device name, its place and its online coin
 * count followed by the main_ge unit string. The ViewHolder pattern lets recycled rows reuse their
 * looked-up views. Data arrives only through MyBaseAdapter's list, so an adapter that is never
 * given any shows no rows.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.DevicesStartBean;

/**
 * Detail rows of today's online starts. Its only screen never passes data, so the list stays empty
 * unless setList is called.
 */
public class DevicesStartDetailAdapter extends MyBaseAdapter<DevicesStartBean> {

    public DevicesStartDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_devices_start_detail, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.location = (TextView) convertView.findViewById(R.id.location);
            holder.online_count = (TextView) convertView.findViewById(R.id.online_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DevicesStartBean bean = list.get(position);
        // Name and place are set as they come. A null value leaves the TextView empty.
        holder.name.setText(bean.getName());
        holder.location.setText(bean.getPlaceName());
        // The count is concatenated with the unit string, so a count of 5 shows as 5 followed by
        // main_ge.
        holder.online_count.setText(bean.getOnLineCoinQty() + mContext.getString(R.string.main_ge));
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView location;
        TextView online_count;
    }
}
