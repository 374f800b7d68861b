/*
 * Renders each location's profit record as one list row, reusing inflated rows through a
 * ViewHolder kept in the view tag. Coin counts are formatted with getDecimalPoint and get the coin
 * unit; money figures use getDecimalPoint2 and the yuan unit. The total is hj_s plus advertCoinQty
 * and is shown twice: once with the unit and once bare in allmoney. Each row has an open/close
 * control that shows or hides the "more" section and swaps the button text and its right-hand
 * icon.
 */
package pickerview.bigkoo.com.otoappsv.newPro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.ProfitStatisticsLocationBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * 利润统计 点位列表
 */
public class NewProfitStatisticsLocationAdapter extends MyBaseAdapter<ProfitStatisticsLocationBean> {
    /**
     * Field initializers run only after the super constructor returns, so mContext must already be
     * set by MyBaseAdapter's constructor for these unit strings to load.
     */
    private String Stai = mContext.getString(R.string.main_tai);
    private String Syuan = mContext.getString(R.string.yuan);
    private String Sbi = mContext.getString(R.string.coin);

    public NewProfitStatisticsLocationAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no row can be recycled, so the layout is inflated and every
        // child is looked up once. Otherwise the holder comes back from the tag, which skips the
        // findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_newprofit_statistics_location, null);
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
            viewHolder.allmoney = (TextView) convertView.findViewById(R.id.allmoney);


            viewHolder.open = (LinearLayout) convertView.findViewById(R.id.open_details);
            viewHolder.more = (LinearLayout) convertView.findViewById(R.id.more);
            viewHolder.click = (TextView) convertView.findViewById(R.id.click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // list and position come from the base adapter; position must be below the list size or
        // get() throws.
        ProfitStatisticsLocationBean bean = list.get(position);
        viewHolder.tvPlaceName.setText("类型：" + bean.getPlaceName());
        viewHolder.tvMachineCount.setText("台数："+String.valueOf(bean.getMachineCount())+Stai);
        viewHolder.tvAddress.setText(bean.getAddress());
        viewHolder.tvTb_s.setText(Util.getDecimalPoint(bean.getTb_s())+Sbi);
        viewHolder.tvONlineCoinQty.setText(Util.getDecimalPoint(bean.getONlineCoinQty())+Sbi);
        viewHolder.tvWzf_s.setText(Util.getDecimalPoint2(bean.getWzf_s())+Syuan);
        viewHolder.tvZfb_s.setText(Util.getDecimalPoint2(bean.getZfb_s())+Syuan);
        viewHolder.tvAdvertCoinQty.setText(Util.getDecimalPoint2(bean.getAdvertCoinQty())+Syuan);
        viewHolder.tvXj_s.setText(Util.getDecimalPoint2(bean.getXj_s())+Syuan);
        // The total adds advert coins to hj_s before formatting. For example, hj_s 120.5 with
        // advertCoinQty 30 is formatted from 150.5.
        viewHolder.tvAmount.setText(Util.getDecimalPoint2(bean.getHj_s()+bean.getAdvertCoinQty())+Syuan);
        viewHolder.allmoney.setText(Util.getDecimalPoint2(bean.getHj_s()+bean.getAdvertCoinQty()));

        // The anonymous listener can only capture a final variable. Each getView call sets a fresh
        // listener on open, replacing the one from the row's previous position.
        final ViewHolder holder = viewHolder;
        viewHolder.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is read from the reused view's visibility rather than from
                // the bean, so it stays with the view object and not with the data item.
                if (holder.more.getVisibility() == View.GONE) {
                    holder.more.setVisibility(View.VISIBLE);
                    holder.click.setText(mContext.getResources().getString(R.string.close_details));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.close);
                    // setCompoundDrawables draws using the bounds the drawable already has, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.click.setCompoundDrawables(null, null, drawable, null);
                } else {
                    holder.more.setVisibility(View.GONE);
                    holder.click.setText(mContext.getResources().getString(R.string.open_details));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.open);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.click.setCompoundDrawables(null, null, drawable, null);
                }

            }
        });


        return convertView;

    }

    /**
     * Holds the child views of one inflated row so that recycled rows can be rebound without new
     * lookups.
     */
    class ViewHolder {
        TextView tvPlaceName;//地点名称
        TextView tvMachineCount;//台数
        TextView tvAddress;//地点

        TextView tvTb_s;//投币数
        TextView tvONlineCoinQty;
        TextView tvWzf_s;
        TextView tvZfb_s;//支付宝
        TextView tvAdvertCoinQty;//广告币
        TextView tvXj_s;
        TextView tvAmount;//总收益

        LinearLayout open;
        LinearLayout more;
        TextView click;

        TextView allmoney;
    }
}
