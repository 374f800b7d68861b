/*
 * Lists places, and each row shows the place name, an online/total machine count and a nested
 * ScrollListView of that place's machines. On every bind, that place's machines are filtered out
 * of the full list given to the constructor and passed to a fresh NewDevicesManagerAdapter.
 * Tapping a row hides or shows its nested list and swaps the arrow drawable beside the count.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.NewDevicesManagerBean;
import pickerview.bigkoo.com.otoappsv.bean.PlaceListBean;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.widgets.ScrollListView;

public class NewDevicesPlaceAdapter extends MyBaseAdapter<PlaceListBean> {
    /**
     * Every machine across all places, kept as the reference passed in; getView filters it for
     * each row.
     */
    private ArrayList<NewDevicesManagerBean> list1;
    private ArrayList<NewDevicesManagerBean> list2;
    /**
     * Replaced by a new adapter on each getView call, so it refers only to the machines of the row
     * bound last.
     */
    private NewDevicesManagerAdapter managerAdapter;

    public NewDevicesPlaceAdapter(Context mContext, ArrayList<NewDevicesManagerBean> data) {
        super(mContext);
        list1 = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_newdevice_manager, null);
            viewHolder.placename = (TextView) convertView.findViewById(R.id.placeName);
            viewHolder.listView = (ScrollListView) convertView.findViewById(R.id.listView);
            viewHolder.parent = (LinearLayout) convertView.findViewById(R.id.parent);
            viewHolder.placenumber = (TextView) convertView.findViewById(R.id.placeNumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.placename.setText(list.get(position).getPlaceName());
        // Shows online over total; 3 live machines out of 5 gives "3/5".
        viewHolder.placenumber.setText(list.get(position).getLiveStateCount() + "/" + list.get(position).getMachineCount());
        managerAdapter = new NewDevicesManagerAdapter(mContext);
        ArrayList<NewDevicesManagerBean> machines = new ArrayList<>();
        // A machine joins this row only when the string form of its place name equals the row's
        // place name exactly, so machines that match no place appear in no row; the whole list is
        // scanned on every bind.
        for (NewDevicesManagerBean m : list1) {
            if (String.valueOf(m.getPlacename()).equals(list.get(position).getPlaceName())) machines.add(m);
        }
        managerAdapter.setList(machines);
        viewHolder.listView.setAdapter(managerAdapter);
        // Final copy so the anonymous listener can reach this row's views.
        final ViewHolder holder = viewHolder;
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            // The toggle state lives in this listener, and a new listener is set on every bind, so
            // the first click after any bind always collapses the list.
            int open = 0;

            @Override
            public void onClick(View view) {
                LogUtils.d("click");
                if (open == 0) {
                    open = 1;
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.shang);
                    holder.placenumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    holder.listView.setVisibility(View.GONE);
                } else {
                    open = 0;
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.xia);
                    holder.placenumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    holder.listView.setVisibility(View.VISIBLE);
                }


            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView placename;
        private TextView placenumber;
        private ScrollListView listView;
        private LinearLayout parent;
    }
}
