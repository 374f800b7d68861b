package pickerview.bigkoo.com.otoappsv.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.MyBaseAdapter;
import pickerview.bigkoo.com.otoappsv.bean.ProfitMonthBean;
import pickerview.bigkoo.com.otoappsv.utils.Util;

/**
 * One card per day of the month, showing its total and the parts from getAdv, getAliPay,
 * getWeiXin and getCoinToMoney. Twin of ProfitHalfYearAdapter.
 */
public class ProfitMonthAdapter extends MyBaseAdapter<ProfitMonthBean> {

    /**
     * Resolved once per adapter; mContext is set by the base constructor before these run.
     */
    private String Szongshouyi = mContext.getString(R.string.zongshouyi);
    private String Syuan = mContext.getString(R.string.yuan);

    public ProfitMonthAdapter(Context c) {
        super(c);
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTotal;
        TextView tvAdv;
        TextView tvAliPay;
        TextView tvWeiXin;
        TextView tvMoney;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ProfitMonthBean bean = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_profit_month, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
            viewHolder.tvAdv = (TextView) convertView.findViewById(R.id.tvAdv);
            viewHolder.tvAliPay = (TextView) convertView.findViewById(R.id.tvAliPay);
            viewHolder.tvWeiXin = (TextView) convertView.findViewById(R.id.tvWeiXin);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The day (yyyy-MM-dd) as it came, with the total label appended.
        viewHolder.tvTitle.setText(bean.getDate() + Szongshouyi);
        viewHolder.tvAdv.setText(Util.getDecimalPoint2(bean.getAdv()) + Syuan);
        viewHolder.tvTotal.setText(Util.getDecimalPoint2(bean.getMoney()) + Syuan);
        viewHolder.tvAliPay.setText(Util.getDecimalPoint2(bean.getAliPay()) + Syuan);
        viewHolder.tvWeiXin.setText(Util.getDecimalPoint2(bean.getWeiXin()) + Syuan);
        viewHolder.tvMoney.setText(Util.getDecimalPoint2(bean.getCoinToMoney()) + Syuan);
        return convertView;
    }
}
