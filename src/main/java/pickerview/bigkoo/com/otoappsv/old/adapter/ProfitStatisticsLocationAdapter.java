/*
 * Renders one row per location with its name, machine count, address, two coin quantities and
 * several money amounts. Coin quantities go through Util.getDecimalPoint with a coin suffix. Money
 * amounts go through Util.getDecimalPoint2 with a yuan suffix. Rows are recycled through a
 * ViewHolder kept in the row view's tag, and the bean for the position is read only after the
 * holder is resolved.
 */
package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.ProfitStatisticsLocationBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class ProfitStatisticsLocationAdapter extends MyBaseAdapter<ProfitStatisticsLocationBean> {

    /**
     * These are unit suffixes read once per adapter. As field initializers they run after
     * super(c), so they depend on mContext having been set by the base constructor.
     */
    private String  Stai = mContext.getString(R.string.main_tai);
    private String  Syuan = mContext.getString(R.string.yuan);
    private String  Sbi = mContext.getString(R.string.coin);

    public ProfitStatisticsLocationAdapter(Context c){
        super(c);
    }




    /**
     * Holds the child views of one inflated row, looked up once and reused whenever that row view
     * is recycled for another position.
     */
    class ViewHolder{

        TextView tvPlaceName;
        TextView tvMachineCount;
        TextView tvAddress;

        TextView tvTb_s;
        TextView tvONlineCoinQty;

        TextView tvWzf_s;
        TextView tvZfb_s;
        TextView tvAdvertCoinQty;
        TextView tvXj_s;
        TextView tvAmount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if(convertView == null){

            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_profit_statistics_location, null);
            viewHolder.tvPlaceName = (TextView) convertView.findViewById(R.id.tvPlaceName);
            viewHolder.tvMachineCount = (TextView) convertView.findViewById(R.id.tvMachineCount);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);

            viewHolder.tvTb_s = (TextView) convertView.findViewById(R.id.tvTb_s);
            viewHolder.tvONlineCoinQty = (TextView) convertView.findViewById(R.id.tvONlineCoinQty);

            viewHolder.tvWzf_s = (TextView) convertView.findViewById(R.id.tvWzf_s);
            viewHolder.tvZfb_s = (TextView) convertView.findViewById(R.id.tvZfb_s);
            viewHolder.tvAdvertCoinQty = (TextView) convertView.findViewById(R.id.tvAdvertCoinQty);
            viewHolder.tvXj_s = (TextView) convertView.findViewById(R.id.tvXj_s);

            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProfitStatisticsLocationBean bean = list.get(position);
        viewHolder.tvPlaceName.setText(bean.getPlaceName());
        // The count is followed directly by the unit text. For example, a count of 3 shows as "3"
        // plus the main_tai string.
        viewHolder.tvMachineCount.setText(String.valueOf(bean.getMachineCount()) + Stai);
        viewHolder.tvAddress.setText(bean.getAddress());

        // The two coin fields use getDecimalPoint rather than the getDecimalPoint2 used by the
        // money fields below, and they take the coin suffix instead of yuan.
        viewHolder.tvTb_s.setText(Util.getDecimalPoint(Double.valueOf(bean.getTb_s())) + Sbi);
        viewHolder.tvONlineCoinQty.setText(Util.getDecimalPoint(Double.valueOf(bean.getONlineCoinQty())) + Sbi);

        viewHolder.tvWzf_s.setText(Util.getDecimalPoint2(Double.valueOf(bean.getWzf_s()))+Syuan);
        viewHolder.tvZfb_s.setText(Util.getDecimalPoint2(Double.valueOf(bean.getZfb_s()))+Syuan);
        viewHolder.tvAdvertCoinQty.setText(Util.getDecimalPoint2(Double.valueOf(bean.getAdvertCoinQty()))+Syuan);
        viewHolder.tvXj_s.setText(Util.getDecimalPoint2(Double.valueOf(bean.getXj_s()))+Syuan);
        // The value passed to Double.valueOf is the expression getHj_s() + getAdvertCoinQty().
        // Unlike the single-field amounts above, this total therefore depends on two bean fields.
        viewHolder.tvAmount.setText(Util.getDecimalPoint2(Double.valueOf(bean.getHj_s() + bean.getAdvertCoinQty()))+Syuan);
        return convertView;
    }

}
