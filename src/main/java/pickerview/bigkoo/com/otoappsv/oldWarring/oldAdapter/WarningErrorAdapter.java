/*
 * Displays device fault records (HandleFault) as rows with machine name, site name, fault
 * description, date and fault code. Row views are recycled through a ViewHolder in each view's
 * tag. The list is display-only: no listeners are attached.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.HandleFault;

public class WarningErrorAdapter extends BaseAdapter {

    Context myContext;
    List<HandleFault> list;
    /**
     * One holder field points at whichever row is currently being bound.
     */
    ViewHolder holder;

    public WarningErrorAdapter(Context context,
                               List<HandleFault> list) {
        super();
        myContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(myContext).inflate(
                    R.layout.warning_error_item, null);

            holder.txt_waring_power_name = (TextView) view
                    .findViewById(R.id.txt_waring_power_name);
            holder.txt_waring_power_place = (TextView) view
                    .findViewById(R.id.txt_waring_power_place);
            // The holder names differ from the layout ids: txt_default_detail is
            // R.id.txt_error_detail and txt_default_num is R.id.tv_faultNum.
            holder.txt_default_detail  = (TextView) view
                    .findViewById(R.id.txt_error_detail);
            holder.txt_date  = (TextView) view
                    .findViewById(R.id.tv_date);
            holder.txt_default_num  = (TextView) view
                    .findViewById(R.id.tv_faultNum);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        HandleFault rows = list.get(index);
        holder.txt_waring_power_name.setText(rows.getName());
        holder.txt_waring_power_place.setText(rows.getPlaceName());
        // Description, date and code get fixed labels. A null value shows as "null" after its
        // label because of string concatenation. The date is shown as received, without
        // formatting.
        holder.txt_default_detail.setText("故障描述:"+rows.getFaultDetail());
        holder.txt_date.setText("日期:"+rows.getDate());
        holder.txt_default_num.setText("故障码:"+rows.getFaultNum());
        return view;
    }

    private static class ViewHolder {
        TextView txt_waring_power_name,txt_waring_power_place,txt_default_detail,txt_date,txt_default_num;
    }

}
